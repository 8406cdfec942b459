/*
 * Carries the reply body as one ChargersBody object, read back through getBody.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

/**
 * The supervisors of a shop.
 */
public class CNoBindingInitResponse extends BaseResponseEntity {
	private ChargersBody body;

	public ChargersBody getBody() {
		return body;
	}

	public void setBody(ChargersBody body) {
		this.body = body;
	}
}
