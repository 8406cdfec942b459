/*
 * Builds the body of the call that reports a shop owner's real name, ID card number, bank and
 * region. It is tagged with the reportShopKeeperInfo action and paired with
 * ReportShopKeeperInfoResponse.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * Sends the owner's real name, ID card and bank data.
 */
@Action(action = "reportShopKeeperInfo")
@CorrespondingResponseEntity(correspondingResponseClass = ReportShopKeeperInfoResponse.class)
public class ReportShopKeeperInfoRequest extends BaseRequestEntity {
	/**
	 * Every field is a String, and getBody sends each one under its own name. An unset field is
	 * put with a null value.
	 */
	private String realName;
	private String idCard;
	/**
	 * Names the bank by id, while SignInfoBody reads it back as bankName.
	 */
	private String bankId;
	private String bankNo;
	/**
	 * The province and city go out as codes, while SignInfoBody reads them back as names.
	 */
	private String provinceCode;
	private String cityCode;

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	@Override
	protected JSONObject getBody() {
		// No field is checked or trimmed here, so the values go out exactly as they were set.
		JSONObject obj = new JSONObject();
		obj.put("realName", realName);
		obj.put("idCard", idCard);
		obj.put("bankId", bankId);
		obj.put("bankNo", bankNo);
		obj.put("provinceCode", provinceCode);
		obj.put("cityCode", cityCode);
		return obj;
	}
}
