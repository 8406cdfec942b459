/*
 * Builds the body of the profile update, tagged with the updateUserinfo action and paired with
 * UpdateUserInfoResponse. getBody always puts all six keys.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * Changes the fields of the profile that are set.
 */
@Action(action = "updateUserinfo")
@CorrespondingResponseEntity(correspondingResponseClass = UpdateUserInfoResponse.class)
public class UpdateUserInfoRequest extends BaseRequestEntity {
	private String nickName;
	private String brandId;
	private String merchantId;
	private String shopId;
	private String cashierNo;
	/**
	 * A String here, as in SignUpCheckRequest.
	 */
	private String role;

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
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

	public void setRole(String role) {
		this.role = role;
	}

	@Override
	protected JSONObject getBody() {
		// A field that was never set is still put, with a null value, rather than left out.
		JSONObject obj = new JSONObject();
		obj.put("nickName", nickName);
		obj.put("brandId", brandId);
		obj.put("merchantId", merchantId);
		obj.put("shopId", shopId);
		obj.put("cashierNo", cashierNo);
		obj.put("role", role);
		return obj;
	}
}
