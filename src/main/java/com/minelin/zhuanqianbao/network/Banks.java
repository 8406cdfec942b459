/*
 * Holds a bank's id and name as set from a reply, with plain getters and setters; ChooseBankDialog
 * lists these and shows getBankName of the tapped one.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * A bank offered at shop sign-up.
 */
public class Banks extends BaseResponseEntity implements Serializable {
	private String bankId;
	private String bankName;

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
