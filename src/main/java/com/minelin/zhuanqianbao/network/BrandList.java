/*
 * Holds a brand's id and name from a reply, with plain getters and setters; LoginBody keeps a list
 * of these as brandList, and Serializable lets that list go through Java serialization.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * A brand the promoter can belong to.
 */
public class BrandList extends BaseResponseEntity implements Serializable {
	private String brandId;
	private String brandName;

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
}
