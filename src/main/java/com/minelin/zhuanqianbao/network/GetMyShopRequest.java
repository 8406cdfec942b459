/*
 * Builds the body of a getMyShop call, paired with GetMyShopResponse by the annotation.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * A page of the owner's shops.
 */
@Action(action = "getMyShop")
@CorrespondingResponseEntity(correspondingResponseClass = GetMyShopResponse.class)
public class GetMyShopRequest extends BaseRequestEntity {
	private int page;
	private int rows;

	public void setPage(int page) {
		this.page = page;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	/**
	 * page and rows are ints and go as JSON numbers, 0 when never set, so setPage(1) sends
	 * "page":1.
	 */
	@Override
	protected JSONObject getBody() {
		JSONObject obj = new JSONObject();
		obj.put("page", page);
		obj.put("rows", rows);
		return obj;
	}
}
