/*
 * Shows a cart-style list of CommodityItem rows with name, unit price and count, where each row's
 * buttons lower, raise or remove an entry in place. The list handed to the constructor is the one
 * the buttons edit. After each edit the adapter redraws itself and calls initData on the
 * CashActivity it was built with, so that screen can refresh. getTotalPrice sums count times price
 * over that same list.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelin.zhuanqianbao.Model.CommodityItem;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.ui.CashActivity;

import java.util.List;

public class CashListAdapter extends BaseAdapter {

	private Context context;
	private List<CommodityItem> list;

	public CashListAdapter(Context context, List<CommodityItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Multiplies each item's count by its price and adds the products, e.g. items (2 × 3.5) and (1
	 * × 4.0) give 7.0 + 4.0 = 11.0; an empty list gives 0.0. A null count or price throws on
	 * unboxing.
	 */
	public Double getTotalPrice(){
		Double money = 0.0;
		for (int index = 0 ; index < list.size() ; index ++){
			Integer count = list.get(index).getCount();
			Double price = list.get(index).getCommodityPrice();
			Double totalMoney = count*price;
			money += totalMoney;
		}
		return money;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and looks up child views only for a new row; recycled rows reuse the ViewHolder
		// stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_cash_item, null);
			viewHolder.commodityLogo = (ImageView) convertView
					.findViewById(R.id.commodityLogo);
			viewHolder.commodityName = (TextView) convertView
					.findViewById(R.id.commodityName);
			viewHolder.singlePrice = (TextView) convertView
					.findViewById(R.id.singlePrice);
			viewHolder.commodityReduce = (RelativeLayout) convertView
					.findViewById(R.id.cashier_reduce);
			viewHolder.commodityAdd = (RelativeLayout) convertView
					.findViewById(R.id.cashier_add);
			viewHolder.commodityCount = (TextView) convertView
					.findViewById(R.id.cashier_count);
			viewHolder.delete = (ImageView) convertView
					.findViewById(R.id.delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.commodityName.setText(list.get(position).getCommodityName());
		viewHolder.singlePrice.setText(""
				+ list.get(position).getCommodityPrice());
		viewHolder.commodityCount.setText("" + list.get(position).getCount());

		// Held final so the three click listeners below act on this row's item.
		final CommodityItem entity = list.get(position);

		viewHolder.commodityReduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count never drops below 1: pressing reduce goes 3 → 2 → 1 → 1.
				if (entity.getCount() == 1) {
					entity.setCount(1);
				} else {
					entity.setCount(entity.getCount() - 1);
				}
				// Redraws the rows, then has the activity recompute. The context must be a
				// CashActivity, or the cast throws ClassCastException.
				notifyDataSetChanged();
				((CashActivity)context).initData();
			}
		});

		viewHolder.commodityAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				entity.setCount(entity.getCount() + 1);
				notifyDataSetChanged();
				((CashActivity)context).initData();
			}
		});
		
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes by the position captured when this row was bound, editing the caller's
				// list directly.
				list.remove(position);
				notifyDataSetChanged();
				((CashActivity)context).initData();
			}
		});
		
		
		return convertView;
	}

	/**
	 * Caches the row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		ImageView commodityLogo;
		TextView commodityName;
		TextView singlePrice;
		RelativeLayout commodityReduce;
		RelativeLayout commodityAdd;
		TextView commodityCount;
		ImageView delete;
	}
}
