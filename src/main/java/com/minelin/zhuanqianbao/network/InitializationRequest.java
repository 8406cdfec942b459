/*
 * Request entity tagged with the action initialization and the response class
 * InitializationResponse, with no fields to set.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "initialization")
@CorrespondingResponseEntity(correspondingResponseClass = InitializationResponse.class)
public class InitializationRequest extends BaseRequestEntity {

    /**
     * A new empty JSONObject is returned on every call, so the body holds no keys.
     */
    @Override
    protected JSONObject getBody() {
        JSONObject obj = new JSONObject();
        return obj;
    }
}
