/*
 * Request entity for the "cNoBindingInit" action, answered by CNoBindingInitResponse. Its body has
 * the single key "shopId", taken from the field set by setShopId. If setShopId was never called,
 * the value put is null.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * 收银机绑定初始化
 */
@Action(action = "cNoBindingInit")
@CorrespondingResponseEntity(correspondingResponseClass = CNoBindingInitResponse.class)
public class CNoBindingInitRequest extends BaseRequestEntity {
    /**
     * 门店/商家id
     */
    private String shopId;

    @Override
    protected JSONObject getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
