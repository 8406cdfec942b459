/*
 * Request entity for the "cNOBindingCheck" action, answered by CNOBindingCheckResponse. It carries
 * the entered code, the merchant account, the cashier number and the shop id. Callers set these
 * four fields with setters, and getBody copies each one under a key equal to its field name.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * 绑定/解绑验证验证码
 */
@Action(action = "cNOBindingCheck")
@CorrespondingResponseEntity(correspondingResponseClass = CNOBindingCheckResponse.class)
public class CNOBindingCheckRequest extends BaseRequestEntity {
    /**
     * 验证码
     */
    private String code;
    /**
     * 商家账号
     */
    private String account;
    /**
     * 收银机编号
     */
    private String cashierNo;
    /**
     * 商家、门店id
     */
    private String shopId;

    @Override
    protected JSONObject getBody() {
        // Fields that were never set go in as null. A JSONException is only printed, so the method
        // still returns an object holding the keys put before the failure.
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("account", account);
            obj.put("cashierNo", cashierNo);
            obj.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
