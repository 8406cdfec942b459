/*
 * Builds the body of an updateUserPwd call, paired by the annotation with FindPasswordResponse.
 * The setters only store values, and getBody puts all five under keys named like the fields.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * Sets a new password with the reset verify code.
 */
@Action(action = "updateUserPwd")
@CorrespondingResponseEntity(correspondingResponseClass = FindPasswordResponse.class)
public class FindPasswordRequest extends BaseRequestEntity {
	private String account;
	private String vcode;
	private String newPassword;
	/**
	 * Sent as given; nothing in this class checks that it matches newPassword.
	 */
	private String confirmPassword;
	private int role;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public void setRole(int role) {
		this.role = role;
	}

	/**
	 * role is an int and goes as a JSON number, 0 when setRole was never called; unset strings go
	 * in as null.
	 */
	@Override
	protected JSONObject getBody() {
		JSONObject obj = new JSONObject();
		obj.put("account", account);
		obj.put("vcode", vcode);
		obj.put("newPassword", newPassword);
		obj.put("confirmPassword", confirmPassword);
		obj.put("role", role);
		return obj;
	}
}
