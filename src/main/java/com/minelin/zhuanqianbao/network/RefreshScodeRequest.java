/*
 * Request entity for the refreshScode action that carries a single merchantId, which must be set
 * through its setter before the body is built.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "refreshScode")
@CorrespondingResponseEntity(correspondingResponseClass = RefreshScodeResponse.class)
public class RefreshScodeRequest extends BaseRequestEntity {

    private String merchantId;
    /**
     * Puts merchantId into a new JSONObject, and an unset id goes in as a null value. If put
     * throws a JSONException, the trace is printed and the object is still returned, possibly
     * without the key.
     */
    @Override
    protected JSONObject getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("merchantId", merchantId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
