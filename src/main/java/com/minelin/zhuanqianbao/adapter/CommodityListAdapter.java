/*
 * Shows category names as a single-choice side list. Tapping a row calls setSelectedPosition,
 * which stores the index and redraws, so the highlight moves to the tapped row. The selected row
 * shows a red line, white background and red text. Every other row shows a divider line, light
 * grey background and black text. setList does not redraw, so a caller changing the data must
 * notify it.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.network.CategoryList;

import java.util.ArrayList;

public class CommodityListAdapter extends BaseAdapter {

	private ArrayList<CategoryList> list;
	private Context context;
	/**
	 * Starting at 0 highlights the first category before any tap.
	 */
	private int selectedPos = 0;
	
	public CommodityListAdapter(Context context){
		this.context = context;
	}
	
	public ArrayList<CategoryList> getList() {
		return list;
	}

	public void setList(ArrayList<CategoryList> list) {
		this.list = list;
	}
	
	/**
	 * Unlike setList, this triggers a redraw itself, so one call is enough to move the highlight.
	 */
	public void setSelectedPosition(int pos){
		selectedPos = pos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_commodity_listview_item, null);
			viewHolder.typeName = (TextView) convertView.findViewById(R.id.typeName);
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			viewHolder.redline = convertView.findViewById(R.id.red_line);
			viewHolder.line = convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CategoryList entity = list.get(position);
		
		viewHolder.typeName.setText(entity.getCategoryName());
		
		// Each branch sets all four properties, because recycled rows keep whatever the previous
		// position left on them.
		if(position == selectedPos){
			viewHolder.redline.setVisibility(View.VISIBLE);
			viewHolder.line.setVisibility(View.GONE);
			viewHolder.layout.setBackgroundColor(Color.WHITE);
			viewHolder.typeName.setTextColor(Color.rgb(242, 74, 74));
		}else{
			viewHolder.redline.setVisibility(View.GONE);
			viewHolder.line.setVisibility(View.VISIBLE);
			viewHolder.layout.setBackgroundColor(Color.rgb(242, 243, 245));
			viewHolder.typeName.setTextColor(Color.BLACK);
		}
		
		// The listener is set again on each bind, so it captures this row's current position
		// rather than the one the view was first made for.
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectedPosition(position);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView typeName;
		RelativeLayout layout;
		View redline;
		View line;
	}

}
