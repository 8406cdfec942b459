/*
 * Shows the items of one task, passed in the "myWorkData" extra, and reports which of them are
 * done. The adapter tracks each item's selected state. On submit, every selected item is reported
 * with status "1" and every unselected one with "0", all in a single ReportMyWorkRequest. On
 * success, the new balance and points from the reply are stored in ManagerApplication, and the
 * screen returns result -1 to its caller.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.MyWorkMaterialAdapter;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.MyWork;
import com.minelin.zhuanqianbao.network.ReportMyWorkRequest;
import com.minelin.zhuanqianbao.network.ReportMyWorkResponse;
import com.minelin.zhuanqianbao.network.WorkItems;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

// 我的任务.item.详情
public class MyWorkItemActivity extends BaseFragmentActivity implements View.OnClickListener {

	private MyWork myWorkData;
	private MyWorkMaterialAdapter adapter;
	/**
	 * Replaced by the task's own item list when the extra is present; the adapter is built on
	 * whatever list this field holds at that point.
	 */
	private List<WorkItems> list = new ArrayList<WorkItems>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_work_material);
		// Requires the launching intent to carry an extras bundle; the task object is read from it
		// under "myWorkData".
		myWorkData = (MyWork) getIntent().getExtras().getSerializable("myWorkData");
		if (myWorkData!=null) {
			list = myWorkData.getWorkItems();
		}
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.listView);
		adapter = new MyWorkMaterialAdapter(this,list);
		listView.setAdapter(adapter);
		title.setText(myWorkData.getMyWorkTitle());
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}
	
	private void reportMyWork() {
		showProgressDialog(R.string.loading);
		ReportMyWorkRequest request = new ReportMyWorkRequest();
		// One JSONArray is passed to every addMyWork call, and selected items are added before
		// unselected ones: with A and C checked, the two "1" entries come before B's "0" entry.
		JSONArray list = new JSONArray();
		if (adapter.getIsSelectedItem().size()!=0) {        // 已完成
			for (WorkItems data : adapter.getIsSelectedItem()) {
				request.addMyWork(data.getWorkId(),data.getWorkItemId(), "1",list);
			}
		}
		if (adapter.getNotIsSelectedItem().size()!=0) {     // 未完成
			for (WorkItems data : adapter.getNotIsSelectedItem()) {
				request.addMyWork(data.getWorkId(),data.getWorkItemId(), "0",list);
			}
		}
		makeJSONRequest(request, 1);
	}

	@Override
	public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {
		closeProgressDialog();
	        if (action.equals("reportMyWork")) {
			ReportMyWorkResponse response = (ReportMyWorkResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				Toast.makeText(this,response.getBody().getMessage(), Toast.LENGTH_SHORT).show();
				// Stores the updated totals from the reply in the application-wide
				// ManagerApplication instance before the screen closes.
				ManagerApplication.getInstance().setAllBalance(response.getBody().getAllBalance());
				ManagerApplication.getInstance().setAllIntegral(response.getBody().getAllIntegral());
				// Result -1 is Activity.RESULT_OK, which MyWorkActivity checks under request code
				// 1000 to reload its list.
				setResult(-1);
				finish();
			}else if(response.getHead().getStatus().equals("203")){
				// Status 203 clears the token and the balance, opens LoginActivity and calls
				// close() on the application instance; other statuses keep this screen open and
				// show the server message.
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().setAllBalance("");
				ManagerApplication.getInstance().close();
			}else{
				Toast.makeText(this,response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.submit:
			reportMyWork();
			break;
		default:
			break;
		}
	}
}
