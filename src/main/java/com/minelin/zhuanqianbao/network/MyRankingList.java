/*
 * Holds one row of the score ranking: the rank number, the user's code, balance and avatar, and
 * the merchant, shop and brand names. Only num is numeric; every other field stays the text the
 * reply gives.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * A row of the score rank.
 */
public class MyRankingList extends BaseResponseEntity implements Serializable {
	/**
	 * The rank as an int, 0 when the reply lacks it.
	 */
	private int num;
	private String userCode;
	/**
	 * The score is held as text, so it must be parsed before it can be sorted or added.
	 */
	private String balance;
	private String avatar;
	private String merchantName;
	private String shopName;
	private String brandName;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
}
