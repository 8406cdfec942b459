package com.minelin.zhuanqianbao.adapter;

import android.content.Context;

import com.minelin.zhuanqianbao.network.ShopList;


/**
 * Single-choice list of shops; a tap on a row selects it.
 */
public class BelongShopAdapter extends SingleChoiceAdapter<ShopList> {

	public BelongShopAdapter(Context context) {
		super(context, null, true);
	}

	@Override
	protected String getName(ShopList item) {
		return item.getShopName();
	}
}
