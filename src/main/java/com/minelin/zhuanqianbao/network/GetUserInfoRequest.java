/*
 * Request entity tagged with the action userinfo and the response class GetUserInfoResponse; it
 * carries no input values.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "userinfo")
@CorrespondingResponseEntity(correspondingResponseClass = GetUserInfoResponse.class)
public class GetUserInfoRequest extends BaseRequestEntity {

    /**
     * Each call builds a fresh empty JSONObject, so nothing is placed in the body.
     */
    @Override
    protected JSONObject getBody() {
        JSONObject obj = new JSONObject();
        return obj;
    }
}
