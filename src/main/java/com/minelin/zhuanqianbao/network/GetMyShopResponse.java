/*
 * Carries the reply body as one ShopBody object, read back through getBody.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

/**
 * A page of the owner's shops.
 */
public class GetMyShopResponse extends BaseResponseEntity {
	private ShopBody body;

	public ShopBody getBody() {
		return body;
	}

	public void setBody(ShopBody body) {
		this.body = body;
	}
}
