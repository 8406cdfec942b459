/*
 * Carries the reply body as one MyWorkBody object, read through getBody.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

/**
 * The promoter's work.
 */
public class GetMyWorkResponse extends BaseResponseEntity {
	private MyWorkBody body;

	public MyWorkBody getBody() {
		return body;
	}

	public void setBody(MyWorkBody body) {
		this.body = body;
	}
}
