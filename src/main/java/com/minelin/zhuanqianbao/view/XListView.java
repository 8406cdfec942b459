/*
 * The header and footer are plain TextViews whose text shows the state. The refreshing and loading
 * flags stop a second request from starting while one is running, and the owner clears them with
 * stopRefresh and stopLoadMore once its data is back. A pull is judged only when the finger lifts,
 * by how far it moved since the press. The idle-scroll check and the footer click both go through
 * loadMore, which checks the enable flag.
 */
package com.minelin.zhuanqianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;

/**
 * A list that refreshes when pulled down at its top, and loads more when its footer is tapped or
 * its last row scrolls into view. Refresh is always on; load-more only after
 * setPullLoadEnable(true).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * In touch pixels: a release more than 60 below the press counts as a pull, for example a
	 * press at 300 and a release at 361.
	 */
	private static final float PULL_DISTANCE = 60;
	private IXListViewListener listener;
	private final TextView header;
	private final TextView footer;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;
	private String refreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = (TextView) View.inflate(context, R.layout.xlistview_header, null);
		footer = (TextView) View.inflate(context, R.layout.xlistview_footer, null);
		footer.setOnClickListener(this);
		// Added as not selectable, so the header takes no item clicks.
		addHeaderView(header, null, false);
		setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Added only on the first adapter, so later calls do not stack footers. Because it is
		// hidden here, setPullLoadEnable(true) must come after setAdapter for the footer to show.
		if (getFooterViewsCount() == 0) {
			addFooterView(footer, null, false);
		}
		footer.setVisibility(GONE);
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
		footer.setText(R.string.xlistview_footer_more);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText(getContext().getString(R.string.xlistview_header_hint, refreshTime));
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(R.string.xlistview_footer_more);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		header.setText(getContext().getString(R.string.xlistview_header_hint, time));
	}

	private void refresh() {
		if (!refreshing && listener != null) {
			refreshing = true;
			header.setText(R.string.xlistview_header_loading);
			listener.onRefresh();
		}
	}

	private void loadMore() {
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footer.setText(R.string.xlistview_footer_loading);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// downY >= 0 ignores a release whose press this view never saw; the top of the list
			// must be showing.
			if (downY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() - downY > PULL_DISTANCE) {
				refresh();
			}
			// Reset on every release, so the next gesture needs its own press.
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		loadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so the check passes once the last visible
		// position reaches the end of the list.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
