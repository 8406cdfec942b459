package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

/**
 * The balance and a page of cash-back codes.
 */
public class GetMyIntegralResponse extends BaseResponseEntity {
	private MyIntegralBody body;

	public MyIntegralBody getBody() {
		return body;
	}

	public void setBody(MyIntegralBody body) {
		this.body = body;
	}
}
