package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minelin.zhuanqianbao.R;

import java.util.List;

/**
 * Single-choice list on register_brand_item: the tick shows only on the row at selectedPos, and
 * both setList and setSelectedPos redraw. With selectOnTap the row itself selects on a tap, for
 * hosts that register no item listener.
 */
public abstract class SingleChoiceAdapter<T> extends RowAdapter<T> {
	private final boolean selectOnTap;
	private int selectedPos = -1;

	protected SingleChoiceAdapter(Context context, List<T> list, boolean selectOnTap) {
		super(context, list, R.layout.register_brand_item, R.id.brandName);
		this.selectOnTap = selectOnTap;
	}

	protected abstract String getName(T item);

	@Override
	protected String[] texts(T item) {
		return new String[] {getName(item)};
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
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
