package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop (shopId, shopName) in the shop list, and a page of shops (hasMore, list) in the owner's shop page.
 */
public class Shops extends BaseResponseEntity implements Serializable {
	private String shopId;
	private String shopName;
	private boolean hasMore;
	private ArrayList<ShopList> list;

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

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public ArrayList<ShopList> getList() {
		return list;
	}

	public void setList(ArrayList<ShopList> list) {
		this.list = list;
	}
}
