/*
 * Lists cities by name in SingleChoiceAdapter; it starts with no list and passes false.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;

import com.minelin.zhuanqianbao.network.Citys;


/**
 * Single-choice list of cities.
 */
public class ChooseCityAdapter extends SingleChoiceAdapter<Citys> {

	public ChooseCityAdapter(Context context) {
		super(context, null, false);
	}

	@Override
	protected String getName(Citys item) {
		return item.getName();
	}
}
