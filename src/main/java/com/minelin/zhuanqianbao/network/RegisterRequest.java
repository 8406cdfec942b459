/*
 * Builds the body of the sign-up call, tagged with the hzsignup action and paired with
 * RegisterResponse. Eleven setters fill the fields, and getBody copies each field into a JSON
 * object under its own name. The same body carries the account data, the device data and the
 * merchant, shop and cashier links, and fields left unset are still sent.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * Registers a new user of a role.
 */
@Action(action = "hzsignup")
@CorrespondingResponseEntity(correspondingResponseClass = RegisterResponse.class)
public class RegisterRequest extends BaseRequestEntity {
	private String account;
	private String password;
	/**
	 * The verification code is sent as given, and nothing here checks its form.
	 */
	private String vcode;
	private String pushToken;
	private String osVersion;
	private String mobileType;
	private String reCode;
	private String merchantId;
	private String shopId;
	private String cashierNo;
	/**
	 * An int here, while SignUpCheckRequest and UpdateUserInfoRequest carry role as a String. It
	 * goes out as 0 when unset.
	 */
	private int role;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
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

	public void setReCode(String reCode) {
		this.reCode = reCode;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setCashierNo(String cashierNo) {
		this.cashierNo = cashierNo;
	}

	public void setRole(int role) {
		this.role = role;
	}

	@Override
	protected JSONObject getBody() {
		// Unset String fields are put with a null value, so the same body layout serves every
		// role.
		JSONObject obj = new JSONObject();
		obj.put("account", account);
		obj.put("password", password);
		obj.put("vcode", vcode);
		obj.put("pushToken", pushToken);
		obj.put("osVersion", osVersion);
		obj.put("mobileType", mobileType);
		obj.put("reCode", reCode);
		obj.put("merchantId", merchantId);
		obj.put("shopId", shopId);
		obj.put("cashierNo", cashierNo);
		obj.put("role", role);
		return obj;
	}
}
