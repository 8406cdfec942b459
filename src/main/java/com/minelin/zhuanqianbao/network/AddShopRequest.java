/*
 * Builds the body of a maintainShop call, whose reply the annotation pairs with AddShopResponse.
 * Each setter only stores its value, and getBody copies all seven into a fresh JSONObject under
 * keys named like the fields.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

/**
 * Adds a shop, or edits the one with shopId.
 */
@Action(action = "maintainShop")
@CorrespondingResponseEntity(correspondingResponseClass = AddShopResponse.class)
public class AddShopRequest extends BaseRequestEntity {
	private String shopId;
	private String shopName;
	private String province;
	private String city;
	private String address;
	private int page;
	private int rows;

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	/**
	 * An unset string goes in as null and an unset page or rows as 0. The ints go as JSON numbers,
	 * so setPage(2) gives "page":2.
	 */
	@Override
	protected JSONObject getBody() {
		JSONObject obj = new JSONObject();
		obj.put("shopId", shopId);
		obj.put("shopName", shopName);
		obj.put("province", province);
		obj.put("city", city);
		obj.put("address", address);
		obj.put("page", page);
		obj.put("rows", rows);
		return obj;
	}
}
