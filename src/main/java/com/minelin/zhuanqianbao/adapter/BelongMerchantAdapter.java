package com.minelin.zhuanqianbao.adapter;

import android.content.Context;

import com.minelin.zhuanqianbao.network.MerchantList;


/**
 * Single-choice list of merchants; a tap on a row selects it.
 */
public class BelongMerchantAdapter extends SingleChoiceAdapter<MerchantList> {

	public BelongMerchantAdapter(Context context) {
		super(context, null, true);
	}

	@Override
	protected String getName(MerchantList item) {
		return item.getMerchantName();
	}
}
