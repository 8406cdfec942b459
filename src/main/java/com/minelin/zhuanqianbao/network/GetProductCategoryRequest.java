/*
 * Request entity tagged with the action getProductCategory.do and the response class
 * GetProductCategoryResponse; it needs no input values.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "getProductCategory.do")
@CorrespondingResponseEntity(correspondingResponseClass = GetProductCategoryResponse.class)
public class GetProductCategoryRequest extends BaseRequestEntity {

    /**
     * Each call creates a new empty JSONObject, so nothing is added to the body.
     */
    @Override
    protected JSONObject getBody() {
        JSONObject obj = new JSONObject();
        return obj;
    }
}
