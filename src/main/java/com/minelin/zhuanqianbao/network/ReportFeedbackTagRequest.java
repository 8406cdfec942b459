/*
 * Request entity for the reportFeedbackTag action: it collects tag names, feedback text and paging
 * values, and getBody copies them into a JSON object under the keys tagNames, feedContent, page
 * and rows.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "reportFeedbackTag")
@CorrespondingResponseEntity(correspondingResponseClass = ReportFeedbackTagResponse.class)
public class ReportFeedbackTagRequest extends BaseRequestEntity {

    /**
     * Defaults to an empty array; setTagNames swaps in the caller's array itself rather than
     * adding to this one.
     */
    JSONArray tagNames = new JSONArray();
    private String feedContent;
    /**
     * page and rows are strings here, unlike the int paging fields in RemoveShopRequest and
     * UnBindStaffRequest, and they are null when never set.
     */
    private String page;
    private String rows;


    public void setTagNames(JSONArray tagName) {
        this.tagNames = tagName;
    }

    /**
     * A JSONException stops the remaining puts, but the partly filled object is still returned.
     */
    @Override
    protected JSONObject getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tagNames", tagNames);
            obj.put("feedContent", feedContent);
            obj.put("page", page);
            obj.put("rows", rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(String feedContent) {
        this.feedContent = feedContent;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }
}
