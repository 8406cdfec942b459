/*
 * Lists the given merchants by merchant name in SingleChoiceAdapter, passing false as its third
 * argument.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;

import com.minelin.zhuanqianbao.network.MerchantList;

import java.util.List;

/**
 * Single-choice list of merchants.
 */
public class RegisterMerchantAdapter extends SingleChoiceAdapter<MerchantList> {

	public RegisterMerchantAdapter(Context context, List<MerchantList> list) {
		super(context, list, false);
	}

	@Override
	protected String getName(MerchantList item) {
		return item.getMerchantName();
	}
}
