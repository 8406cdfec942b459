package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

/**
 * A new promo code and its QR image.
 */
public class RefreshScodeResponse extends BaseResponseEntity {
	private RefreshScodeBody body;

	public RefreshScodeBody getBody() {
		return body;
	}

	public void setBody(RefreshScodeBody body) {
		this.body = body;
	}
}
