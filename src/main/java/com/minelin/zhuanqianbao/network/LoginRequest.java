/*
 * Builds the body of the login call. The setters fill nine fields, and getBody copies each field
 * into a JSON object under the field's own name. The class is tagged with the login action and
 * paired with LoginResponse, the type its reply is read into. Fields must be set before getBody
 * runs, because it reads them at that moment.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * Logs in with account, password and role.
 */
@Action(action = "login")
@CorrespondingResponseEntity(correspondingResponseClass = LoginResponse.class)
public class LoginRequest extends BaseRequestEntity {
	private String account;
	private String password;
	private String pushToken;
	private String osVersion;
	private String mobileType;
	/**
	 * Left unset, loginType and role go out as 0 rather than missing, while unset String fields
	 * are put with a null value.
	 */
	private int loginType;
	private String loginToken;
	private String openId;
	private int role;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setRole(int role) {
		this.role = role;
	}

	@Override
	protected JSONObject getBody() {
		// A new object is built on every call, so a setter called afterwards affects only later
		// bodies.
		JSONObject obj = new JSONObject();
		obj.put("account", account);
		obj.put("password", password);
		obj.put("pushToken", pushToken);
		obj.put("osVersion", osVersion);
		obj.put("mobileType", mobileType);
		obj.put("loginType", loginType);
		obj.put("loginToken", loginToken);
		obj.put("openId", openId);
		obj.put("role", role);
		return obj;
	}
}
