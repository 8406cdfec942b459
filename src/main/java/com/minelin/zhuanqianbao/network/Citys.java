/*
 * Holds a city's name and nothing else, set from the reply through setName.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * A city of a province.
 */
public class Citys extends BaseResponseEntity implements Serializable {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
