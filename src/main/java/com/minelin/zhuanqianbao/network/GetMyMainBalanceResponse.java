/*
 * Carries the reply body as one GetMyBalanceBody object, read back through getBody.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

/**
 * The balance and integral.
 */
public class GetMyMainBalanceResponse extends BaseResponseEntity {
	private GetMyBalanceBody body;

	public GetMyBalanceBody getBody() {
		return body;
	}

	public void setBody(GetMyBalanceBody body) {
		this.body = body;
	}
}
