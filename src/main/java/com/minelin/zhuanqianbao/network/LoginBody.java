/*
 * Holds a user's profile as the reply parser fills it, with a getter and setter per field and no
 * other logic. Every field but brandList is a String, numeric-looking ones included, so callers
 * must parse integral or balance themselves before any arithmetic. The getters return the stored
 * objects, so brandList comes back as the same list, not a copy.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The profile the server returns at login, registration and for userinfo.
 */
public class LoginBody extends BaseResponseEntity implements Serializable {
	/**
	 * userId and id are separate fields; nothing here ties one to the other, so each holds only
	 * what its own setter was given.
	 */
	private String userId;
	private String servicePhone;
	private String specificationsUrl;
	/**
	 * Held as given; this class neither checks nor refreshes it.
	 */
	private String token;
	private String userRole;
	private String avatar;
	private String brandId;
	private String brandName;
	private String id;
	private String nickName;
	private String shopName;
	private String shopId;
	private String saleNo;
	private String account;
	private String sex;
	/**
	 * Kept as text like balance just below it; a value such as "12.50" needs parsing before any
	 * sum, and it stays null until setIntegral is called.
	 */
	private String integral;
	private String balance;
	/**
	 * birthday and lastLoginTime stay the strings the reply gives; nothing here parses them into
	 * dates.
	 */
	private String birthday;
	private String lastLoginTime;
	private String pmnCode;
	private String merchantId;
	private String merchantName;
	private String spreadQrcode;
	private String cashierNo;
	/**
	 * power and state are strings too; this class defines no allowed values for them.
	 */
	private String power;
	private String state;
	/**
	 * A separate field from pmnCode, set only through its own setter.
	 */
	private String pmnCodeSkeeper;
	/**
	 * The only non-string field; each entry is a BrandList with its own id and name, beside the
	 * single brandId and brandName above.
	 */
	private ArrayList<BrandList> brandList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	public String getSpecificationsUrl() {
		return specificationsUrl;
	}

	public void setSpecificationsUrl(String specificationsUrl) {
		this.specificationsUrl = specificationsUrl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getSaleNo() {
		return saleNo;
	}

	public void setSaleNo(String saleNo) {
		this.saleNo = saleNo;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getPmnCode() {
		return pmnCode;
	}

	public void setPmnCode(String pmnCode) {
		this.pmnCode = pmnCode;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getSpreadQrcode() {
		return spreadQrcode;
	}

	public void setSpreadQrcode(String spreadQrcode) {
		this.spreadQrcode = spreadQrcode;
	}

	public String getCashierNo() {
		return cashierNo;
	}

	public void setCashierNo(String cashierNo) {
		this.cashierNo = cashierNo;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPmnCodeSkeeper() {
		return pmnCodeSkeeper;
	}

	public void setPmnCodeSkeeper(String pmnCodeSkeeper) {
		this.pmnCodeSkeeper = pmnCodeSkeeper;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this profile; null
	 * until setBrandList runs.
	 */
	public ArrayList<BrandList> getBrandList() {
		return brandList;
	}

	public void setBrandList(ArrayList<BrandList> brandList) {
		this.brandList = brandList;
	}
}
