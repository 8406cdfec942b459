/*
 * Request entity for the "cNOBindingSendMsg" action, paired with CNOBindingSendMsgResponse, which
 * asks for a verification code for one cashier. Callers set chargerId, account and cashierNo with
 * setters. getBody places each value under a key of the same name.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * 绑定/解绑获取验证码
 */
@Action(action = "cNOBindingSendMsg")
@CorrespondingResponseEntity(correspondingResponseClass = CNOBindingSendMsgResponse.class)
public class CNOBindingSendMsgRequest extends BaseRequestEntity {
    /**
     * 管理员id
     */
    private String chargerId;
    /**
     * 商家账号
     */
    private String account;
    /**
     * 获取验证码的收银机
     */
    private String cashierNo;

    @Override
    protected JSONObject getBody() {
        // The method always returns the object, even after a JSONException, which is only printed;
        // any field left unset is put as null.
        JSONObject obj=new JSONObject();
        try {
            obj.put("chargerId",chargerId);
            obj.put("account",account);
            obj.put("cashierNo",cashierNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getChargerId() {
        return chargerId;
    }

    public void setChargerId(String chargerId) {
        this.chargerId = chargerId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCashierNo() {
        return cashierNo;
    }

    public void setCashierNo(String cashierNo) {
        this.cashierNo = cashierNo;
    }
}
