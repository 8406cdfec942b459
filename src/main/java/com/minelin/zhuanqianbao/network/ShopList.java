/*
 * Holds one shop: id, name, address, province and city, plus a selected flag used only inside the
 * app. The address is one field that can be read and written under two names.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.annotation.JSONField;
import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;

/**
 * A shop of the owner. Its address is one value, read as shopAddress in the list and as address
 * in the edit form.
 */
public class ShopList extends BaseResponseEntity implements Serializable {
	private String shopId;
	private String shopName;
	private String address;
	private String province;
	private String city;
	private boolean selected;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Kept out of serialized output, so the address is written once, under the key address.
	 */
	@JSONField(serialize = false)
	public String getShopAddress() {
		return address;
	}

	/**
	 * A null value is ignored, so it never clears an address that is already set. Reading either
	 * key fills the same field, and when both arrive with values, the one set last stays.
	 */
	public void setShopAddress(String shopAddress) {
		if (shopAddress != null) {
			this.address = shopAddress;
		}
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

	/**
	 * Excluded from JSON in both directions, so a reply never sets it and a request never sends
	 * it; it starts false.
	 */
	@JSONField(serialize = false, deserialize = false)
	public boolean isSelected() {
		return selected;
	}

	@JSONField(serialize = false, deserialize = false)
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
