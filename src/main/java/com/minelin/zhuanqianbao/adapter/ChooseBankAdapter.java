/*
 * Lists banks by their bank name in SingleChoiceAdapter; it starts with no list and passes false.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;

import com.minelin.zhuanqianbao.network.Banks;


/**
 * Single-choice list of banks.
 */
public class ChooseBankAdapter extends SingleChoiceAdapter<Banks> {

	public ChooseBankAdapter(Context context) {
		super(context, null, false);
	}

	@Override
	protected String getName(Banks item) {
		return item.getBankName();
	}
}
