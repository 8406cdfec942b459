/*
 * Request entity for the unBindStaff action whose body carries a selId, an int state and the
 * paging values page and rows.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "unBindStaff")
@CorrespondingResponseEntity(correspondingResponseClass = UnBindStaffResponse.class)
public class UnBindStaffRequest extends BaseRequestEntity {

    /**
     * Unset fields fall back to defaults, selId to null and the ints to 0, and getBody writes them
     * as they are.
     */
    private String selId;
    private int state;
    private int page;
    private int rows;




    /**
     * Writes the four fields into a new JSONObject in a fixed order. If a JSONException is thrown,
     * its trace is printed and the partly filled object is still returned.
     */
    @Override
    protected JSONObject getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("selId", selId);
            obj.put("state", state);
            obj.put("page", page);
            obj.put("rows", rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getSelId() {
        return selId;
    }

    public void setSelId(String selId) {
        this.selId = selId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
