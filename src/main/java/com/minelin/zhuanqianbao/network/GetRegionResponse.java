/*
 * Carries the reply body as a nested Body with one list of Provinces, the same element type
 * GetBankInfoResponse.Body holds next to its banks.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The provinces with their cities.
 */
public class GetRegionResponse extends BaseResponseEntity {
	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public static class Body implements Serializable {
		private ArrayList<Provinces> provinces;

		public ArrayList<Provinces> getProvinces() {
			return provinces;
		}

		public void setProvinces(ArrayList<Provinces> provinces) {
			this.provinces = provinces;
		}
	}
}
