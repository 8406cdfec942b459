/*
 * Holds one merchant from a reply: its id, its name and the shops under it as ShopList entries.
 * Both this type and ShopList are Serializable, so a merchant can be serialized together with its
 * shops.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A merchant with its shops, as the initialization reply lists them.
 */
public class MerchantList extends BaseResponseEntity implements Serializable {
	private String merchantId;
	private String merchantName;
	/**
	 * Stays null until set, so a reply without a shop list leaves it null rather than empty.
	 */
	private ArrayList<ShopList> shopList;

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

	public ArrayList<ShopList> getShopList() {
		return shopList;
	}

	public void setShopList(ArrayList<ShopList> shopList) {
		this.shopList = shopList;
	}
}
