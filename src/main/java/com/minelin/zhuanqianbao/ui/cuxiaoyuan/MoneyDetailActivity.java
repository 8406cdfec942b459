/*
 * Shows the account's money records as a paged, pull-to-refresh list. getMoneyInfo sends the
 * current page number with a row count of 10. Pulling down resets page to 1, and pulling up
 * increments it. Each reply either replaces the list when page is 1 or appends to it, and the
 * reply's hasMore flag decides whether pull-up loading stays enabled.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.MoneyDetailAdapter;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.MoneyInfoList;
import com.minelin.zhuanqianbao.network.MoneyInfoRequest;
import com.minelin.zhuanqianbao.network.MoneyInfoResponse;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

// 账户详情
public class MoneyDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Page number sent with every request, starting at 1; both the refresh and load-more callbacks
	 * change it before calling getMoneyInfo.
	 */
	private int page = 1;
	private XListView listView;
	private MoneyDetailAdapter adapter;
	/**
	 * Holds every page loaded so far; after each reply the adapter is given this same list.
	 */
	private ArrayList<MoneyInfoList> list = new ArrayList<MoneyInfoList>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_money_detail);
		initView();
		getMoneyInfo();
		setLastUpdateTime();
	}

	private void getMoneyInfo() {
		showProgressDialog(R.string.loading);
		MoneyInfoRequest request = new MoneyInfoRequest();
		request.setPage(page);
		request.setRows(10);
		makeJSONRequest(request, 1);
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.listView);
		adapter = new MoneyDetailAdapter(this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getMoneyInfo();
			}

			@Override
			public void onLoadMore() {
				page++;
				getMoneyInfo();
			}
		});
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void handleSuccessResponse(String action,BaseResponseEntity responseEntity) {
		closeProgressDialog();
	        if (action.equals("moneyInfo")) {
			MoneyInfoResponse response = (MoneyInfoResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				ArrayList<MoneyInfoList> moneyInfoList = response.getBody().getList();
				// Page 1 means a fresh load or a refresh, so old rows are dropped; after pages 1
				// and 2 were loaded, a refresh discards both before adding the new rows.
				if (page == 1) {
					list.clear();
				}
				// A null list still updates the adapter and the load-more flag below.
				if (moneyInfoList !=null) {
					list.addAll(moneyInfoList);
				}
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				if (response.getBody().isHasMore()) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
			} else if (response.getHead().getStatus().equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().setAllBalance("");
				ManagerApplication.getInstance().close();
			} else {
				Toast.makeText(this,response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
			// Runs for every moneyInfo reply, whatever its status, so the refresh and load-more
			// indicators stop in each case.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	private String formatDateTime(long time) {  
         SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");  
         // A time of 0 gives an empty string; otherwise 3 March at 14:05 formats as 03-03 14:05.
         return (0 == time) ? "" : sdf.format(new Date(time));  
      } 

	private void setLastUpdateTime() {
         // Called only from onCreate, so the label shows when the screen opened, not when the last
         // refresh finished.
         String text = formatDateTime(System.currentTimeMillis()); 
         listView.setRefreshTime(text);  
     }
}
