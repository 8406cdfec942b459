package com.minelin.zhuanqianbao.adapter;

import android.content.Context;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.network.Product;

/**
 * Cells of the products of a category: name and price. Empty until a list is set.
 */
public class CommodityGridAdapter extends RowAdapter<Product> {

	public CommodityGridAdapter(Context context) {
		super(context, null, R.layout.commodity_grid_item, R.id.commodityName, R.id.price);
	}

	@Override
	protected String[] texts(Product item) {
		return new String[] {item.getProductName(), item.getProductPrice()};
	}
}
