/*
 * Builds the body that checks a password reset code, tagged with the updateUserPwdConfirm action
 * and paired with UpdateUserPwdConfirmResponse.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * Checks the verify code of a password reset.
 */
@Action(action = "updateUserPwdConfirm")
@CorrespondingResponseEntity(correspondingResponseClass = UpdateUserPwdConfirmResponse.class)
public class UpdateUserPwdConfirmRequest extends BaseRequestEntity {
	private String account;
	private String vcode;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	@Override
	protected JSONObject getBody() {
		// Only the account and the code are sent, and an unset field is put with a null value.
		JSONObject obj = new JSONObject();
		obj.put("account", account);
		obj.put("vcode", vcode);
		return obj;
	}
}
