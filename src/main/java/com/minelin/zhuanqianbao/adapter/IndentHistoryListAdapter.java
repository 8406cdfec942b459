/*
 * Fills indent_history_item rows from cart lines: the commodity name, the price after "￥" and the
 * count after "x".
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;

import com.minelin.zhuanqianbao.Model.CommodityItem;
import com.minelin.zhuanqianbao.R;

import java.util.List;

/**
 * Rows of an earlier order: commodity, unit price and count.
 */
public class IndentHistoryListAdapter extends RowAdapter<CommodityItem> {

	public IndentHistoryListAdapter(Context context, List<CommodityItem> list) {
		super(context, list, R.layout.indent_history_item, R.id.commodityName, R.id.singlePrice, R.id.count);
	}

	@Override
	protected String[] texts(CommodityItem item) {
		// Concatenation prints the boxed values as Java does: a price of 12.5 gives "￥12.5", and
		// null fields give "￥null" and "xnull".
		return new String[] {item.getCommodityName(), "￥" + item.getCommodityPrice(), "x" + item.getCount()};
	}
}
