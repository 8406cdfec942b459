/*
 * Holds one province by name, with its cities as Citys entries, and can be serialized along with
 * them.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province with its cities.
 */
public class Provinces extends BaseResponseEntity implements Serializable {
	private String name;
	/**
	 * Null until set, not an empty list.
	 */
	private ArrayList<Citys> citys;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Citys> getCitys() {
		return citys;
	}

	public void setCitys(ArrayList<Citys> citys) {
		this.citys = citys;
	}
}
