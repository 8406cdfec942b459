/*
 * Binds a list to rows of one layout. getView inflates a row or reuses one, asks the subclass's
 * texts for the item's strings, and sets the i-th string on the TextView with the i-th id. setList
 * swaps the list and redraws.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Read-only rows of one layout, each TextView of the given ids filled from an item.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	private List<T> list;
	private final Context context;
	private final int layout;
	/**
	 * texts must return at least as many strings as there are ids, in the same order, or getView
	 * throws.
	 */
	private final int[] ids;

	protected RowAdapter(Context context, List<T> list, int layout, int... ids) {
		this.context = context;
		this.list = list;
		this.layout = layout;
		this.ids = ids;
	}

	/** The texts of an item, in the order of the ids. */
	protected abstract String[] texts(T item);

	public void setList(List<T> list) {
		this.list = list;
		// Makes the list view ask getCount and getView again, so the new rows appear.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so adapters built with null show nothing until setList.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; later rows reuse the views the list hands back.
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		String[] texts = texts(list.get(position));
		for (int i = 0; i < ids.length; i++) {
			((TextView) convertView.findViewById(ids[i])).setText(texts[i]);
		}
		return convertView;
	}
}
