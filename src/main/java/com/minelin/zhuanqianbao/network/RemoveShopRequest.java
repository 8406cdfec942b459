/*
 * Request entity for the removeShop action whose body lists the shop ids to remove along with page
 * and rows values.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "removeShop")
@CorrespondingResponseEntity(correspondingResponseClass = RemoveShopResponse.class)
public class RemoveShopRequest extends BaseRequestEntity {

    public void setShopIds(JSONArray shopIds) {
        this.shopIds = shopIds;
    }

    /**
     * Starts as an empty array, so the body carries an empty shopIds list until setShopIds is
     * called. The setter stores the given array itself, so later edits to that array show up in
     * the body.
     */
    JSONArray shopIds = new JSONArray();
    /**
     * page and rows default to 0 when their setters are never called.
     */
    private int page;
    private int rows;

    @Override
    protected JSONObject getBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
            obj.put("rows", rows);
            obj.put("shopIds", shopIds);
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
}
