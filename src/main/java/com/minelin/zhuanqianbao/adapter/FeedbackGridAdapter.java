package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minelin.zhuanqianbao.Model.FeedBackItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback tags that a tap picks or unpicks.
 */
public class FeedbackGridAdapter extends FeedbackReviewGridAdapter {

	public FeedbackGridAdapter(Context context, List<FeedBackItem> list) {
		super(context, list);
	}

	/** The texts of the picked tags; empty, never null, when none is picked. */
	public List<String> getFeedbackCount() {
		List<String> tags = new ArrayList<String>();
		for (FeedBackItem item : list) {
			if (item.isSelected()) {
				tags.add(item.getTag());
			}
		}
		return tags;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedBackItem item = list.get(position);
				item.setSelected(!item.isSelected());
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
