/*
 * Carries the reply body as one ExchangeMyIntegralBody object, read back through getBody.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

/**
 * The balance after an exchange.
 */
public class ExchangeMyIntegralResponse extends BaseResponseEntity {
	private ExchangeMyIntegralBody body;

	public ExchangeMyIntegralBody getBody() {
		return body;
	}

	public void setBody(ExchangeMyIntegralBody body) {
		this.body = body;
	}
}
