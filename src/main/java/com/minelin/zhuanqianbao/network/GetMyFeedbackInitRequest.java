/*
 * Builds the body of a getMyFeedbackInit call, paired with GetMyFeedbackInitResponse by the
 * annotation; getBody copies page and rows into a fresh JSONObject.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * The feedback tags and a page of earlier feedback.
 */
@Action(action = "getMyFeedbackInit")
@CorrespondingResponseEntity(correspondingResponseClass = GetMyFeedbackInitResponse.class)
public class GetMyFeedbackInitRequest extends BaseRequestEntity {
	/**
	 * page and rows are strings here, so they go as JSON strings: setPage("1") gives "page":"1",
	 * not the number 1 that GetMyShopRequest sends.
	 */
	private String page;
	private String rows;

	public void setPage(String page) {
		this.page = page;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	@Override
	protected JSONObject getBody() {
		JSONObject obj = new JSONObject();
		obj.put("page", page);
		obj.put("rows", rows);
		return obj;
	}
}
