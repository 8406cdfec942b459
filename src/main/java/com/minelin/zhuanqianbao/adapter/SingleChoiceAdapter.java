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

import java.util.List;

/**
 * Single-choice list on register_brand_item: the tick shows only on the row at selectedPos, and
 * both setList and setSelectedPos redraw. With selectOnTap the row itself selects on a tap, for
 * hosts that register no item listener.
 */
public abstract class SingleChoiceAdapter<T> extends BaseAdapter {
	private List<T> list;
	private final Context context;
	private final boolean selectOnTap;
	private int selectedPos = -1;

	protected SingleChoiceAdapter(Context context, List<T> list, boolean selectOnTap) {
		this.context = context;
		this.list = list;
		this.selectOnTap = selectOnTap;
	}

	protected abstract String getName(T item);

	public int getSelectedPos() {
		return selectedPos;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		notifyDataSetChanged();
	}

	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.register_brand_item, null);
		}
		((TextView) convertView.findViewById(R.id.brandName)).setText(getName(list.get(position)));
		convertView.findViewById(R.id.select).setVisibility(selectedPos == position ? View.VISIBLE : View.GONE);
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
		if (selectOnTap) {
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectedPos(position);
				}
			});
		}
		return convertView;
	}
}
