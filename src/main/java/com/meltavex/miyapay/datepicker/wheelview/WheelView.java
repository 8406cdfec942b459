/*
 * Shows one numeric item as centred text. Each tap moves the index on by one through
 * setCurrentItem, which wraps or clamps the index against the adapter's count and then shows that
 * item's text. Scrolling listeners are told the wheel has started before the change and finished
 * after it, all within the tap. Until an adapter with at least one item is set, setCurrentItem
 * leaves the wheel as it is.
 */
package com.meltavex.miyapay.datepicker.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meltavex.miyapay.datepicker.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of numeric items that shows its current item; a tap turns it one item on (round to the
 * first when cyclic) and tells the scrolling listeners.
 */
public class WheelView extends TextView implements View.OnClickListener {
	private final List<OnWheelScrollListener> listeners = new ArrayList<OnWheelScrollListener>();
	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int current;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setOnClickListener(this);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Keeps the current index if the new adapter still has it, otherwise moves to the last
		// item; for example, index 30 with a 28-item adapter becomes 27.
		setCurrentItem(Math.min(current, adapter.getItemsCount() - 1));
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setVisibleItems(int count) {
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int index) {
		// With no adapter, or an adapter with no items, the index and the text stay as they are.
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Cyclic wraps both ways: with 12 items, index 12 gives 0, and -1 gives ((-1 % 12) + 12) %
		// 12 = 11; non-cyclic clamps to 0..count-1.
		current = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		setText(adapter.getItemText(current));
	}

	@Override
	public void onClick(View v) {
		for (OnWheelScrollListener l : listeners) {
			l.onScrollingStarted(this);
		}
		setCurrentItem(current + 1);
		// Listeners that call getCurrentItem here already see the new index.
		for (OnWheelScrollListener l : listeners) {
			l.onScrollingFinished(this);
		}
	}
}
