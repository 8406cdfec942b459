package com.minelin.zhuanqianbao.adapter;

import android.content.Context;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.network.StaffList;

/**
 * Rows of the shop's cashiers: name, number and phone. Empty until a list is set.
 */
public class MyCashierListAdapter extends RowAdapter<StaffList> {

	public MyCashierListAdapter(Context context) {
		super(context, null, R.layout.emploree_list_item, R.id.name, R.id.no, R.id.phone);
	}

	@Override
	protected String[] texts(StaffList item) {
		return new String[] {item.getStaffName(), item.getStaffNo(), item.getStaffPhone()};
	}
}
