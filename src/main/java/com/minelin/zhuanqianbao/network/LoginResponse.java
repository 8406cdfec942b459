/*
 * Holds the reply of the login call, with its profile read into body as a LoginBody.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

/**
 * The reply carrying the profile.
 */
public class LoginResponse extends BaseResponseEntity {
	private LoginBody body;

	public LoginBody getBody() {
		return body;
	}

	public void setBody(LoginBody body) {
		this.body = body;
	}
}
