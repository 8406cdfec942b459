/*
 * Here the body is the list itself rather than an object wrapping it, so getBody returns the
 * CategoryList entries directly.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

import java.util.ArrayList;

/**
 * The product categories.
 */
public class GetProductCategoryResponse extends BaseResponseEntity {
	private ArrayList<CategoryList> body;

	public ArrayList<CategoryList> getBody() {
		return body;
	}

	public void setBody(ArrayList<CategoryList> body) {
		this.body = body;
	}
}
