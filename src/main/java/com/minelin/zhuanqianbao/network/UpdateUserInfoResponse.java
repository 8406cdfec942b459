/*
 * Holds the reply to a profile change, whose body gives the promotion QR code and the cashier
 * number, both as text.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * The promo QR code and cashier number after a profile change.
 */
public class UpdateUserInfoResponse extends BaseResponseEntity {
	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	/**
	 * A nested, serializable body. Either value is null when the reply omits it.
	 */
	public static class Body implements Serializable {
		private String spreadQrcode;
		private String cashierNo;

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
	}
}
