/*
 * Holds the reply to a money page request, with the page read into body as a MoneyInfoBody.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

/**
 * A page of money records.
 */
public class MoneyInfoResponse extends BaseResponseEntity {
	private MoneyInfoBody body;

	public MoneyInfoBody getBody() {
		return body;
	}

	public void setBody(MoneyInfoBody body) {
		this.body = body;
	}
}
