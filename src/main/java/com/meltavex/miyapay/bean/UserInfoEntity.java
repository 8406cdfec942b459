package com.meltavex.miyapay.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The user of the cashier service, built from the whole login reply.
 */
public class UserInfoEntity implements Serializable {
	private final String hash;

	public UserInfoEntity(JSONObject obj) {
		this.hash = obj.optString("hash");
	}

	public String getHash() {
		return hash;
	}
}
