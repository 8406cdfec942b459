/*
 * Shows the owner's shops as a paged pull-to-refresh list and lets the user add shops or delete a
 * selected set. Every load goes through getMyShop, which sends the shared page counter with a
 * fixed 15 rows. handleSuccessResponse then replaces the list or adds to it, depending on whether
 * page is 1. A successful delete and a return from the add screen with result 16 both reset page
 * to 1 and reload. The edit button switches the adapter into select mode, and the add button, the
 * select-all bar and the delete button all depend on that mode.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.ShopManagerListAdapter;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.GetMyShopRequest;
import com.minelin.zhuanqianbao.network.GetMyShopResponse;
import com.minelin.zhuanqianbao.network.RemoveShopRequest;
import com.minelin.zhuanqianbao.network.RemoveShopResponse;
import com.minelin.zhuanqianbao.network.ShopList;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShopManagerActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView dummy_left, selectAllIcon;
	private RelativeLayout bottomlayout;
	private TextView editText;
	private XListView listView;
	private ShopManagerListAdapter adapter;
	/**
	 * True when the next tap on the bottom bar selects every row, false when it clears them; set
	 * back to true each time select mode is entered.
	 */
	private boolean showSelectAll = true;
	/**
	 * 1-based page of the most recent request; 1 means the next successful load replaces the list
	 * rather than appending to it.
	 */
	private int page = 1;
	/**
	 * Accumulates rows across pages and is handed to the adapter after each successful load.
	 */
	private ArrayList<ShopList> list = new ArrayList<ShopList>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_shop_manage);
		initView();
		getMyShop();
		// Stamps the pull header once with the current time; later refreshes in this screen do not
		// update it.
		setLastUpdateTime();
	}

	private void initView() {
		editText = (TextView) findViewById(R.id.edittext);
		dummy_left = (ImageView) findViewById(R.id.dummy_left);
		selectAllIcon = (ImageView) findViewById(R.id.selectall_icon);
		bottomlayout = (RelativeLayout) findViewById(R.id.bottomlayout);
		listView = (XListView) findViewById(R.id.listView);
		adapter = new ShopManagerListAdapter(this);

		// Pull-down restarts at page 1 so the response clears the list; pull-up advances page so
		// the response is appended.
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				getMyShop();
			}

			@Override
			public void onLoadMore() {
				page++;
				getMyShop();
			}
		});

		// The dummy_left image and the bottom bar start hidden; the edit branch of onClick shows
		// them.
		dummy_left.setVisibility(View.GONE);
		bottomlayout.setVisibility(View.GONE);
		findViewById(R.id.add).setOnClickListener(this);
		findViewById(R.id.edit).setOnClickListener(this);
		findViewById(R.id.bottomlayout).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
	}

	private void getMyShop() {
		showProgressDialog(R.string.loading);
		GetMyShopRequest request = new GetMyShopRequest();
		request.setPage(page);
		// The row count of 15 matches the value given to adapter.setPageRows and to the add
		// screen.
		request.setRows(15);
		makeJSONRequest(request, 1);
	}

	private void deleteShop() {
		showProgressDialog(R.string.loading);
		RemoveShopRequest request = new RemoveShopRequest();
		// The removal request also carries the current page and row count. On success the list is
		// reloaded from page 1.
		request.setPage(page);
		request.setRows(15);
		JSONArray shopIds = new JSONArray();
		// Ids come from the rows the adapter reports through getDeleteCount; onClick only calls
		// deleteShop when that list is non-empty.
		ArrayList<String> shops = getSelectShopId();
		for (String shopId : shops) {
			shopIds.add(shopId);
		}
		request.setShopIds(shopIds);
		makeJSONRequest(request, 1);
	}

	/**
	 * Dispatches on the action name. For both actions, status 200 is success, 203 clears the
	 * stored token, opens LoginActivity and calls close() on the application, and any other status
	 * shows the server message.
	 */
	@Override
	public void handleSuccessResponse(String action,
			BaseResponseEntity responseEntity) {
		closeProgressDialog();
		if (action.equals("getMyShop")) {
			GetMyShopResponse response = (GetMyShopResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				// Example: page 1 with 15 rows empties the list and then adds 15; page 2 with 4
				// rows appends them, giving 19.
				if (page == 1) {
					list.clear();
				}
				list.addAll(response.getBody().getShops().getList());
				adapter.setList(list);
				adapter.setPageRows(page, 15);
				// The adapter is re-attached to the list view after every load, not only notified.
				listView.setAdapter(adapter);
				// hasMore false disables pull-up, so onLoadMore cannot request another page.
				if (!response.getBody().getShops().isHasMore()) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
			} else if (response.getHead().getStatus()
					.equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().close();
			} else {
				Toast.makeText(this, response.getHead().getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
		if (action.equals("removeShop")) {
			RemoveShopResponse response = (RemoveShopResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				// After removal the list is rebuilt from the first page instead of dropping rows
				// locally.
				page = 1;
				getMyShop();
			} else if (response.getHead().getStatus()
					.equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().close();
			} else {
				Toast.makeText(this, response.getHead().getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Both loading indicators are stopped after every response, whatever the action or status.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.add:
			// Adding is blocked while select mode is on.
			if (!adapter.isSelectMode()) {
				Intent intent = new Intent(this, AddShopActivity.class);
				intent.putExtra("page", page);
				intent.putExtra("rows", 15);
				// The result is handled in onActivityResult, which checks only the result code,
				// not 0x378.
				startActivityForResult(intent, 0x378);
			}
			break;
		case R.id.delete:
			// Delete with nothing chosen only shows a toast; no request is sent.
			if (adapter.getDeleteCount().size() == 0) {
				Toast.makeText(this, "请选择要删除的门店", Toast.LENGTH_SHORT).show();
			} else {
				deleteShop();
			}
			break;
		case R.id.edit:
			// Entering select mode shows the hidden views, resets the select-all toggle and clears
			// every row's selection. Leaving it hides the views again but keeps each row's
			// selected flag.
			if (!adapter.isSelectMode()) {
				editText.setText("取消");
				adapter.setSelectMode(true);
				adapter.notifyDataSetChanged();
				dummy_left.setVisibility(View.VISIBLE);
				bottomlayout.setVisibility(View.VISIBLE);
				showSelectAll = true;
				selectAllIcon
						.setBackgroundResource(R.drawable.employees_icon_gou_h);

				for (int i = 0; i < adapter.getCount(); i++) {
					((ShopList) adapter.getItem(i)).setSelected(false);
				}
			} else {
				editText.setText("编辑");
				adapter.setSelectMode(false);
				adapter.notifyDataSetChanged();
				dummy_left.setVisibility(View.GONE);
				bottomlayout.setVisibility(View.GONE);
			}
			break;
		case R.id.bottomlayout:
			// Example: after entering edit mode showSelectAll is true, so the first tap marks
			// every row and shows employees_icon_gou; the second tap clears them and shows
			// employees_icon_gou_h.
			if (showSelectAll) {
				selectAllIcon
						.setBackgroundResource(R.drawable.employees_icon_gou);
				for (int i = 0; i < adapter.getCount(); i++) {
					((ShopList) adapter.getItem(i)).setSelected(true);
				}
				adapter.notifyDataSetChanged();
			} else {
				selectAllIcon
						.setBackgroundResource(R.drawable.employees_icon_gou_h);
				for (int i = 0; i < adapter.getCount(); i++) {
					((ShopList) adapter.getItem(i)).setSelected(false);
				}
				adapter.notifyDataSetChanged();
			}
			showSelectAll = !showSelectAll;
			break;
		}
	}

	private ArrayList<String> getSelectShopId() {
		ArrayList<String> shopId = new ArrayList<String>();
		for (ShopList list : adapter.getDeleteCount()) {
			shopId.add(list.getShopId());
		}
		return shopId;
	}

	/**
	 * Returns an empty string for a zero timestamp, otherwise month, day, hour and minute in the
	 * pattern shown, using the default locale and time zone.
	 */
	private String formatDateTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return (0L == time) ? "" : sdf.format(new Date(time));
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		// These checks cover the zero-time case and a call made before initView has bound the list
		// view.
		if (!text.equals("")) {
			if (listView != null) {
				listView.setRefreshTime(text);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 16 from the add screen reloads the list, from page 1. Any other result
		// leaves it unchanged.
		if (resultCode == 16) {
			page = 1;
			getMyShop();
		}
	}
}
