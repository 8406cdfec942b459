/*
 * Holds a shop owner's sign-up data as the reply returns it: real name, ID card number, bank name,
 * province, city and account number, all as text.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * The sign-up data of a shop owner.
 */
public class SignInfoBody extends BaseResponseEntity implements Serializable {
	private String realName;
	private String idCard;
	/**
	 * Comes back as a name, while ReportShopKeeperInfoRequest sends the bank as an id.
	 */
	private String bankName;
	private String province;
	private String city;
	/**
	 * The account number as text, which keeps any leading zeros.
	 */
	private String bankNo;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}
}
