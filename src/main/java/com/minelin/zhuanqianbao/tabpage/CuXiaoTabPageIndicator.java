/*
 * Builds one equal-width tab per page of a ViewPager's adapter and keeps the selected tab in step
 * with the pager's page. setViewPager must be called first, because notifyDataSetChanged and
 * setCurrentItem both read the stored pager. Page changes flow from the pager into this view's
 * listener methods. onPageSelected reselects the tab, and all three page events are then passed on
 * to the optional listener set through setOnPageChangeListener.
 */
package com.minelin.zhuanqianbao.tabpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab bar under the main screens' pager: one tab per page, with the page's title and icon.
 * The tab of the current page is selected; tapping a tab shows its page.
 */
public class CuXiaoTabPageIndicator extends LinearLayout implements PageIndicator {
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;

	public CuXiaoTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void setViewPager(ViewPager view) {
		pager = view;
		// This view takes the pager's page-listener slot, so outside code that wants page events
		// registers through setOnPageChangeListener here and not on the pager.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch, so calling this after the adapter's pages change leaves
		// no stale tabs behind.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy of the loop counter gives each click listener its own page number.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(adapter.getPageTitle(i));
			// The adapter must implement IconPagerAdapter or this cast throws; the icon is drawn
			// above the title.
			tab.setCompoundDrawablesWithIntrinsicBounds(0, ((IconPagerAdapter) adapter).getIconResId(i), 0, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 splits the row evenly, so four pages get a quarter of the
			// width each.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Marks the tab of whatever page the pager already shows.
		setCurrentItem(pager.getCurrentItem());
	}

	@Override
	public void setCurrentItem(int item) {
		pager.setCurrentItem(item);
		// Tab i belongs to page i; an item outside the range of tabs leaves every tab unselected.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
