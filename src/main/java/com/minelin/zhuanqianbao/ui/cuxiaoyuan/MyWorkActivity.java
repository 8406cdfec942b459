/*
 * Loads the user's task list once on creation and shows it through MyWorkAdapter, shrinking the
 * container when the list is short. A reply with status 200 fills the list; 203 clears the stored
 * token and balance and opens LoginActivity; any other status shows the server message. When a
 * screen started with request code 1000 returns result -1, the list is fetched again.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.MyWorkAdapter;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.GetMyWorkRequest;
import com.minelin.zhuanqianbao.network.GetMyWorkResponse;
import com.minelin.zhuanqianbao.network.MyWork;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.utils.BMapUtil;

import java.util.ArrayList;

// 我的任务
public class MyWorkActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ListView listView;
	private MyWorkAdapter adapter;
	/**
	 * Container whose height is switched to wrap content when the list is short.
	 */
	private RelativeLayout layout;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_work);
		initView();
		getMyWork();
	}

	private void getMyWork() {
		showProgressDialog(R.string.loading);
		GetMyWorkRequest request = new GetMyWorkRequest();
		makeJSONRequest(request, 1);
	}

	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.layout);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MyWorkAdapter(this);
		ImageView bgImg = (ImageView) findViewById(R.id.bgImg);
		bgImg.setImageBitmap(BMapUtil.readBitMap(this, R.drawable.mywork_bg_ditu));
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {
		closeProgressDialog();
	        if (action.equals("getMyWork")) {
			GetMyWorkResponse response = (GetMyWorkResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
			    ArrayList<MyWork> myWorkData = response.getBody().getMyWork();
			    adapter.setList(myWorkData);
			    // The adapter is attached only here, after its data is set, so the list stays
			    // empty until the first successful reply.
			    listView.setAdapter(adapter);
			    // With 4 or fewer rows, e.g. 3, the container wraps its content; with 5 or more it
			    // keeps the height given by the layout file.
			    if (adapter.getCount()<=4) {   // 条目较少时高度随内容自适应
			       android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) layout.getLayoutParams();
			       layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			       layout.setLayoutParams(layoutParams);
			    }
			}else if(response.getHead().getStatus().equals("203")){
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
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result -1 is Activity.RESULT_OK, the code MyWorkItemActivity sets after a successful
		// report; any other result leaves the list unchanged.
		if (requestCode == 1000) {
			if (resultCode == -1) {
				getMyWork();
			}
		}
	}
}
