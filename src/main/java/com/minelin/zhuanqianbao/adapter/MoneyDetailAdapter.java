/*
 * Fills money_detail_item rows with a record's title, amount, time and state.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.network.MoneyInfoList;

/**
 * Rows of the money records: title, amount, time and state.
 */
public class MoneyDetailAdapter extends RowAdapter<MoneyInfoList> {

	public MoneyDetailAdapter(Context context) {
		// Starts with no list and shows no rows until setList is called.
		super(context, null, R.layout.money_detail_item, R.id.title, R.id.money, R.id.time, R.id.state);
	}

	@Override
	protected String[] texts(MoneyInfoList item) {
		// The order must match the ids passed to the constructor.
		return new String[] {item.getTitle(), item.getMoney(), item.getTime(), item.getState()};
	}
}
