/*
 * Requests one page of money records, and its reply is read into MoneyInfoResponse. getBody sends
 * only the page number and the page size.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * A page of the money records.
 */
@Action(action = "moneyInfo")
@CorrespondingResponseEntity(correspondingResponseClass = MoneyInfoResponse.class)
public class MoneyInfoRequest extends BaseRequestEntity {
	/**
	 * Both fields go out as 0 when unset. With rows set to 20 and page set to 2, the body is
	 * {"page":2,"rows":20}.
	 */
	private int page;
	private int rows;

	public void setPage(int page) {
		this.page = page;
	}

	public void setRows(int rows) {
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
