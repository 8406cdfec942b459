/*
 * Holds the reply to the owner report, giving the owner's state and the merchant id in body.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * The owner's state and merchant after sign-up.
 */
public class ReportShopKeeperInfoResponse extends BaseResponseEntity {
	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	/**
	 * State is text, so any comparison against known states is left to the caller.
	 */
	public static class Body implements Serializable {
		private String state;
		private String merchantId;

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getMerchantId() {
			return merchantId;
		}

		public void setMerchantId(String merchantId) {
			this.merchantId = merchantId;
		}
	}
}
