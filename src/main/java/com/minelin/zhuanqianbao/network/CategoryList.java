/*
 * Holds only a category name; GetProductCategoryResponse carries a list of these directly as its
 * body.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import java.io.Serializable;

/**
 * A product category.
 */
public class CategoryList extends BaseResponseEntity implements Serializable {
	private String categoryName;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
