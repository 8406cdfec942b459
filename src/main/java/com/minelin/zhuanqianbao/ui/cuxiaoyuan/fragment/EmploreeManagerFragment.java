/*
 * Shows the staff list inside DianZhuMainActivity, which performs the actual request. getStaffList
 * passes the page counter and an isProgress flag to the host, and the public refreshData accepts a
 * page of results with the same flag. isProgress true stands for a reload from page 1, and false
 * for an appended page. Select mode in the adapter tracks one selected row, whose id and state the
 * host can read through getStaffSelId and getState.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.EmploreeListAdapter;
import com.minelin.zhuanqianbao.network.StaffList;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.DianZhuMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.EmploreeActivity;
import com.minelin.zhuanqianbao.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 员工管理
 */
public class EmploreeManagerFragment extends Fragment implements
		View.OnClickListener {

	private View view;
	private TextView editText;
	private XListView listView;
	public EmploreeListAdapter adapter;
	private ArrayList<StaffList> list = new ArrayList<StaffList>();
	private int page = 1;
	/**
	 * Index of the row whose id matched the adapter's selected id on the last refresh. It stays -1
	 * until a match is found and keeps its old value when a later refresh finds none.
	 */
	private int position = -1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_emploree_manager, null);
		initView();
		getStaffList(true);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initView() {
		editText = (TextView) view.findViewById(R.id.edittext);
		listView = (XListView) view.findViewById(R.id.listView);
		adapter = new EmploreeListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				getStaffList(true);
			}

			@Override
			public void onLoadMore() {
				page++;
				getStaffList(false);
				// The new page number is given to the adapter right away, before the requested
				// rows arrive.
				adapter.setPage(page);
				adapter.notifyDataSetChanged();
			}
		});
		view.findViewById(R.id.add).setOnClickListener(this);
		view.findViewById(R.id.edit).setOnClickListener(this);
	}

	private void getStaffList(boolean isProgress) {
		// Casts the host, so the fragment works only when attached to DianZhuMainActivity.
		DianZhuMainActivity activity = (DianZhuMainActivity) getActivity();
		activity.getStaffList(page, isProgress);
	}

	public void refreshData(List<StaffList> data, boolean hasMore,
			boolean isProgress) {
		setLastUpdateTime();
		listView.stopRefresh();
		listView.stopLoadMore();
		// Example: a refresh with 10 staff clears the list and stores 10; a following load-more
		// with 5 appends them, giving 15, and only then does the adapter receive the accumulated
		// list. On a refresh, or when data is null, the adapter receives data itself rather than
		// list.
		if (isProgress) {
			list.clear();
		}
		if (data != null) {
			list.addAll(data);
		}
		if (data != null && !isProgress) {
			adapter.setList(list);
		} else {
			adapter.setList(data);
		}
		adapter.notifyDataSetChanged();
		if (adapter.isSelectMode()) {
			if (adapter.getSelId() != null) {
				// Looks for the previously selected id so the selection stays on the same staff
				// member after the list changes; the last matching index wins.
				for (int i = 0; i < list.size(); i++) {
					if (adapter.getSelId().equals(list.get(i).getSelId())) {
						position = i;
					}
				}
				adapter.setSelectedPos(position);
			} else {
				adapter.setSelectedPos(0);
			}
			adapter.notifyDataSetChanged();
		}
		if (!hasMore) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add:
			if (!adapter.isSelectMode()) {
				Intent intent = new Intent(getActivity(),
						EmploreeActivity.class);
				// Started from the host activity, so the result for request code 999 is delivered
				// to the activity's onActivityResult, not this fragment's.
				getActivity().startActivityForResult(intent, 999);
			}
			break;
		case R.id.edit:
			if (!adapter.isSelectMode()) {
				editText.setText("取消");
				adapter.setSelectMode(true);
				// Both entering and leaving select mode reset the selection to the first row.
				adapter.setSelectedPos(0);
				adapter.setPage(page);
				adapter.notifyDataSetChanged();
			} else {
				editText.setText("编辑");
				adapter.setSelectMode(false);
				adapter.setSelectedPos(0);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Precondition: the adapter's selected position must be a valid index into list, so the list
	 * must be non-empty.
	 */
	public String getStaffSelId() {
		return list.get(adapter.getSelectedPos()).getSelId();
	}

	public int getState() {
		return list.get(adapter.getSelectedPos()).getState();
	}

	private String formatDateTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return (0L == time) ? "" : sdf.format(new Date(time));
	}

	/**
	 * Called on every refreshData, so the header shows the time the last page was delivered.
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		if (!text.equals("")) {
			if (listView != null) {
				listView.setRefreshTime(text);
			}
		}
	}
}
