/*
 * Carries the reply body as a nested Body whose one field is a list of Shops; the list is stored
 * and returned as the same object.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The owner's shops.
 */
public class GetShopListResponse extends BaseResponseEntity {
	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public static class Body implements Serializable {
		private ArrayList<Shops> shops;

		public ArrayList<Shops> getShops() {
			return shops;
		}

		public void setShops(ArrayList<Shops> shops) {
			this.shops = shops;
		}
	}
}
