/*
 * Builds the body of the sign-up check, tagged with the signupCheck action and paired with
 * SignUpCheckResponse. It sends the account, the role and the verification code.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * Checks the sign-up verify code and that the account is free.
 */
@Action(action = "signupCheck")
@CorrespondingResponseEntity(correspondingResponseClass = SignUpCheckResponse.class)
public class SignUpCheckRequest extends BaseRequestEntity {
	private String account;
	/**
	 * A String here, while RegisterRequest sends role as an int, so the same role goes out as text
	 * in this body.
	 */
	private String role;
	private String vcode;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	@Override
	protected JSONObject getBody() {
		// Each of the three fields goes out under its own name, and an unset one is put with a
		// null value.
		JSONObject obj = new JSONObject();
		obj.put("account", account);
		obj.put("role", role);
		obj.put("vcode", vcode);
		return obj;
	}
}
