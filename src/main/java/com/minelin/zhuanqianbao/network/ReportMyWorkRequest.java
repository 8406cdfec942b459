/*
 * Request entity for the reportMyWork action that gathers work results one at a time through
 * addMyWork and places them all in a single array in the body.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "reportMyWork")
@CorrespondingResponseEntity(correspondingResponseClass = ReportMyWorkResponse.class)
public class ReportMyWorkRequest extends BaseRequestEntity {

    private JSONArray myWorks = new JSONArray();

    /**
     * Appends one object with the keys workId, itemId, isChecked and workImgs. Calls accumulate in
     * order and nothing removes or merges them, so two calls give a body of
     * {"myWork":[{...},{...}]}.
     */
    public void addMyWork(final String workId, final String itemId, final String isChecked, final JSONArray workImgs) {
        JSONObject item = new JSONObject();
        item.put("workId", workId);
        item.put("itemId", itemId);
        item.put("isChecked", isChecked);
        item.put("workImgs", workImgs);
        myWorks.add(item);
    }

    @Override
    protected JSONObject getBody() {
        JSONObject obj = new JSONObject();
        try {
            // The key is myWork, singular, even though the field is named myWorks.
            obj.put("myWork", myWorks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
