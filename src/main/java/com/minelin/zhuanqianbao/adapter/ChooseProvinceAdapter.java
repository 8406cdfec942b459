/*
 * Lists the given provinces by name in SingleChoiceAdapter, passing false as its third argument.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;

import com.minelin.zhuanqianbao.network.Provinces;

import java.util.List;

/**
 * Single-choice list of provinces.
 */
public class ChooseProvinceAdapter extends SingleChoiceAdapter<Provinces> {

	public ChooseProvinceAdapter(Context context, List<Provinces> list) {
		super(context, list, false);
	}

	@Override
	protected String getName(Provinces item) {
		return item.getName();
	}
}
