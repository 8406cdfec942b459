/*
 * Lists Shops by name for a single choice, showing the select image only on the row whose index
 * equals selectedPos. The caller supplies data with setList and the choice with setSelectedPos.
 * Neither setter calls notifyDataSetChanged, so the caller must trigger a redraw to see the
 * change.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.network.Shops;

import java.util.ArrayList;

public class ChooseShopAdapter extends BaseAdapter {

	private ArrayList<Shops> list;
	private Context context;
	/**
	 * -1 matches no row, so no mark shows until a position is set.
	 */
	private int selectedPos = -1;
	
	public ChooseShopAdapter(Context context){
		this.context = context;
	}
	
	public int getSelectedPos() {
		return selectedPos;
	}
	
	public void setSelectedPos(int selectedPos){
		this.selectedPos = selectedPos;
	}
	
	public void setList(ArrayList<Shops> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Shops at that index; the list must already be set.
		return list.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.register_brand_item, null);
			viewHolder.brandName = (TextView) convertView.findViewById(R.id.brandName);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			viewHolder.select = (ImageView) convertView.findViewById(R.id.select);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Shops entity = list.get(position);
		viewHolder.brandName.setText(entity.getShopName());
		
		// Both branches set visibility, so a recycled row cannot keep a mark from another
		// position.
		if(selectedPos == position)
			viewHolder.select.setVisibility(View.VISIBLE);
		else
			viewHolder.select.setVisibility(View.GONE);
		
		return convertView;
	}
	
	class ViewHolder{
		TextView brandName;
		LinearLayout layout;
		ImageView select;
	}

}
