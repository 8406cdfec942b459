/*
 * Carries the reply body as one SignInfoBody object, read back through getBody.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

/**
 * The sign-up data of the owner.
 */
public class GetShopKeeperInfoResponse extends BaseResponseEntity {
	private SignInfoBody body;

	public SignInfoBody getBody() {
		return body;
	}

	public void setBody(SignInfoBody body) {
		this.body = body;
	}
}
