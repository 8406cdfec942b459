package com.meltavex.miyapay.utils;

/**
 * The host app's login as the cashier part sees it. Role "3" is a merchant account and "4" a
 * shop account. Getters return "" for a value never set.
 */
public class HeadItem {
	private static final HeadItem INSTANCE = new HeadItem();
	private String userRole = "";
	private String account = "";
	private String merchantId = "";
	private String pmnCode = "";
	private String shopId = "";

	public static HeadItem getInstance() {
		return INSTANCE;
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = orEmpty(userRole);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = orEmpty(account);
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = orEmpty(merchantId);
	}

	public String getPmnCode() {
		return pmnCode;
	}

	public void setPmnCode(String pmnCode) {
		this.pmnCode = orEmpty(pmnCode);
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = orEmpty(shopId);
	}
}
