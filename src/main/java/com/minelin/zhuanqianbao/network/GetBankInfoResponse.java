/*
 * Carries the reply body as a nested Body with two lists, banks and provinces; the banks list has
 * the ArrayList<Banks> type that ChooseBankDialog takes.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The banks, provinces and cities offered at sign-up.
 */
public class GetBankInfoResponse extends BaseResponseEntity {
	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	/**
	 * Serializable like the entries it holds; both lists are stored and returned as the same
	 * objects, with no copy.
	 */
	public static class Body implements Serializable {
		private ArrayList<Banks> banks;
		private ArrayList<Provinces> provinces;

		public ArrayList<Banks> getBanks() {
			return banks;
		}

		public void setBanks(ArrayList<Banks> banks) {
			this.banks = banks;
		}

		public ArrayList<Provinces> getProvinces() {
			return provinces;
		}

		public void setProvinces(ArrayList<Provinces> provinces) {
			this.provinces = provinces;
		}
	}
}
