/*
 * Holds the reply to a staff unbinding, whose body carries a Staff value.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.io.Serializable;

/**
 * The staff list after a change.
 */
public class UnBindStaffResponse extends BaseResponseEntity {
	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}
	/**
	 * A nested, serializable body with the single Staff field.
	 */
	public static class Body implements Serializable {
		private Staff staff;

		public Staff getStaff() {
			return staff;
		}

		public void setStaff(Staff staff) {
			this.staff = staff;
		}
	}
}
