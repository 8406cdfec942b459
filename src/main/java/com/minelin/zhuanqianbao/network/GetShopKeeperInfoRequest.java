/*
 * Request entity tagged with the action getShopKeeperInfo and the response class
 * GetShopKeeperInfoResponse, holding no fields.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "getShopKeeperInfo")
@CorrespondingResponseEntity(correspondingResponseClass = GetShopKeeperInfoResponse.class)
public class GetShopKeeperInfoRequest extends BaseRequestEntity {

    /**
     * Returns null rather than an empty JSONObject, so any code reading this body gets no object
     * at all.
     */
    @Override
    protected JSONObject getBody() {
        return null;
    }
}
