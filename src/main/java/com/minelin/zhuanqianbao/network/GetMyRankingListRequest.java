/*
 * Builds the body of a getMyRankingList call, paired with GetMyRankingListResponse by the
 * annotation; getBody puts type, page and rows into a fresh JSONObject.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * A page of the score rank; type "1" day, "2" week, "3" month, "4" all.
 */
@Action(action = "getMyRankingList")
@CorrespondingResponseEntity(correspondingResponseClass = GetMyRankingListResponse.class)
public class GetMyRankingListRequest extends BaseRequestEntity {
	/**
	 * All three are strings and go as JSON strings, so type "2" is sent as "type":"2"; nothing
	 * here checks the code.
	 */
	private String type;
	private String page;
	private String rows;

	public void setType(String type) {
		this.type = type;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	@Override
	protected JSONObject getBody() {
		JSONObject obj = new JSONObject();
		obj.put("type", type);
		obj.put("page", page);
		obj.put("rows", rows);
		return obj;
	}
}
