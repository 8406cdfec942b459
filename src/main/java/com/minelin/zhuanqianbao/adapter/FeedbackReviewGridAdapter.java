/*
 * Draws each FeedBackItem as a tag chip: red border and red text when it is selected, gray fill
 * and dark text when it is not. This class never changes a selection itself. Subclasses read list
 * and context directly, and FeedbackGridAdapter adds click handling on top of getView.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.Model.FeedBackItem;

import java.util.List;

/**
 * Tag chips of a feedback: read-only in a review row; FeedbackGridAdapter makes them pickable.
 */
public class FeedbackReviewGridAdapter extends BaseAdapter {
	protected List<FeedBackItem> list;
	protected Context context;

	public FeedbackReviewGridAdapter(Context context, List<FeedBackItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no chips.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every chip reports id 0, so ids do not tell chips apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled views are reused; both branches below set the background and the colour, so
			// a reused chip never keeps the look of its last state.
			convertView = LayoutInflater.from(context).inflate(R.layout.feedback_tag_item, null);
		}
		FeedBackItem item = list.get(position);
		TextView tag = (TextView) convertView.findViewById(R.id.tag);
		tag.setText(item.getTag());
		if (item.isSelected()) {
			tag.setBackgroundResource(R.drawable.border_red_5_background);
			// The colours are ARGB values with a fully opaque alpha.
			tag.setTextColor(0xfff24a4a);
		} else {
			tag.setBackgroundResource(R.drawable.circle_full_gray_background);
			tag.setTextColor(0xff2c2e3b);
		}
		return convertView;
	}
}
