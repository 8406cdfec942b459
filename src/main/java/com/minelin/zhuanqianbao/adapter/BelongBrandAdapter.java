package com.minelin.zhuanqianbao.adapter;

import android.content.Context;

import com.minelin.zhuanqianbao.network.BrandList;

import java.util.List;

/**
 * Single-choice list of brands; a tap on a row selects it.
 */
public class BelongBrandAdapter extends SingleChoiceAdapter<BrandList> {

	public BelongBrandAdapter(Context context, List<BrandList> list) {
		super(context, list, true);
	}

	@Override
	protected String getName(BrandList item) {
		return item.getBrandName();
	}
}
