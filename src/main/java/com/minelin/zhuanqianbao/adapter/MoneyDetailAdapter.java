package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.network.MoneyInfoList;

import java.util.ArrayList;

/**
 * Rows of the money records: title, amount, time and state.
 */
public class MoneyDetailAdapter extends BaseAdapter {
	private ArrayList<MoneyInfoList> list;
	private Context context;

	public MoneyDetailAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<MoneyInfoList> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.money_detail_item, null);
		}
		MoneyInfoList entity = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(entity.getTitle());
		((TextView) convertView.findViewById(R.id.money)).setText(entity.getMoney());
		((TextView) convertView.findViewById(R.id.time)).setText(entity.getTime());
		((TextView) convertView.findViewById(R.id.state)).setText(entity.getState());
		return convertView;
	}
}
