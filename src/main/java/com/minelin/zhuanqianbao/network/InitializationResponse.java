/*
 * Carries the reply body as a nested Body with one list of MerchantList entries, stored and
 * returned as the same object through its getter and setter.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The merchants with their shops.
 */
public class InitializationResponse extends BaseResponseEntity {
	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public static class Body implements Serializable {
		private ArrayList<MerchantList> merchantList;

		public ArrayList<MerchantList> getMerchantList() {
			return merchantList;
		}

		public void setMerchantList(ArrayList<MerchantList> merchantList) {
			this.merchantList = merchantList;
		}
	}
}
