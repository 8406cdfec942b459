/*
 * Holds one supervisor's id and name, both kept as strings just as the reply gives them, with
 * plain getters and setters and no checks.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * A supervisor of a shop who can authorize a cashier number.
 */
public class ChargersList extends BaseResponseEntity implements Serializable {
	private String chargerId;
	private String chargerName;

	public String getChargerId() {
		return chargerId;
	}

	public void setChargerId(String chargerId) {
		this.chargerId = chargerId;
	}

	public String getChargerName() {
		return chargerName;
	}

	public void setChargerName(String chargerName) {
		this.chargerName = chargerName;
	}
}
