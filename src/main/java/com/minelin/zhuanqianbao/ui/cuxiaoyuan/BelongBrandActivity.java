/*
 * Lets the user change which brand their account belongs to, choosing from the brands passed in
 * the "brandList" extra. The entry whose id equals the application's current brand id is
 * preselected. Save sends UpdateUserInfoRequest with the chosen brand id. A "200" reply stores the
 * chosen brand's name and id in ManagerApplication and finishes. A "203" reply clears the token
 * and balance and opens the login screen.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.BelongBrandAdapter;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.BrandList;
import com.minelin.zhuanqianbao.network.UpdateUserInfoRequest;
import com.minelin.zhuanqianbao.network.UpdateUserInfoResponse;
import com.minelin.zhuanqianbao.ui.LoginActivity;

import java.util.List;

public class BelongBrandActivity extends BaseFragmentActivity implements View.OnClickListener {
	private List<BrandList> list;
	private BelongBrandAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cuxiao_belong_brand);
		// When the extra is absent the list is set to null.
		if(getIntent().getExtras().getSerializable("brandList") != null){
			list = (List<BrandList>)getIntent().getExtras().getSerializable("brandList");
		}else{
			list = null;
		}
		initView();
	}
	//修改品牌所属的接口
	private void updateBrand(String brandId) {
		showProgressDialog(R.string.loading);
		UpdateUserInfoRequest request = new UpdateUserInfoRequest();
		request.setBrandId(brandId);
		makeJSONRequest(request, 1);
	}
	private void initView() {
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new BelongBrandAdapter(this,list);
		String brandId = ManagerApplication.getInstance().getBrandId();
		int pos = -1;
		// The loop does not break, so the last matching brand id gives the start position; with no
		// match it stays -1 and the user must pick one before saving.
		for(int i=0;i<list.size();i++){
			if(brandId.equals(list.get(i).getBrandId())){
				pos = i;
			}
		}
		listView.setAdapter(adapter);
		// The adapter holds the selection; both save and the success reply read it back through
		// getSelectedPos.
		adapter.setSelectedPos(pos);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
	}
	@Override
	public void handleSuccessResponse(String callbackAction, BaseResponseEntity result) {
		closeProgressDialog();
		if(callbackAction.equals("updateUserinfo")){
			UpdateUserInfoResponse bean = (UpdateUserInfoResponse)result;
			if (bean.getHead().getStatus().equals("200")) {
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				// The name and id stored come from the adapter's selection at the time the reply
				// arrives.
				ManagerApplication.getInstance().setBrandName(list.get(adapter.getSelectedPos()).getBrandName());
				ManagerApplication.getInstance().setBrandId(list.get(adapter.getSelectedPos()).getBrandId());
				finish();
			}else if(bean.getHead().getStatus().equals("203")){
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().setAllBalance("");
				ManagerApplication.getInstance().close();
			}
			else {
				Toast.makeText(this, bean.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.save:
			// -1 means no row is selected, so nothing is sent.
			if(adapter.getSelectedPos() == -1){
				Toast.makeText(this, "请选择所属品牌", Toast.LENGTH_SHORT).show();
			}else{
				String brandId = list.get(adapter.getSelectedPos()).getBrandId();
				updateBrand(brandId);
			}

			break;
		}
	}
}
