/*
 * Builds the body of a verifyCode call, paired with GetVerifyCodeResponse by the annotation;
 * getBody puts account and type into a fresh JSONObject.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * Asks for a verify code; type "1" is sign-up and "2" a password reset.
 */
@Action(action = "verifyCode")
@CorrespondingResponseEntity(correspondingResponseClass = GetVerifyCodeResponse.class)
public class GetVerifyCodeRequest extends BaseRequestEntity {
	private String account;
	/**
	 * A string, so type "1" goes as "type":"1"; nothing here limits it to the two codes.
	 */
	private String type;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	protected JSONObject getBody() {
		JSONObject obj = new JSONObject();
		obj.put("account", account);
		obj.put("type", type);
		return obj;
	}
}
