/*
 * Loads the shopkeeper's signing details once in onCreate and shows them in six read-only text
 * fields. getSignInfo sends the request with a progress dialog. handleSuccessResponse closes the
 * dialog and fills the fields from the body on status 200. On 203 it sends the user to login, and
 * for any other status it shows the server's message.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.GetShopKeeperInfoRequest;
import com.minelin.zhuanqianbao.network.GetShopKeeperInfoResponse;
import com.minelin.zhuanqianbao.network.SignInfoBody;
import com.minelin.zhuanqianbao.ui.LoginActivity;

public class SignInfoActivity extends BaseFragmentActivity {

	private TextView nameTv, idCardTv, bankTv, provinceTv, cityTv, cardNumTv;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_sign_info);
		initView();
		getSignInfo();
	}

	private void initView() {
		nameTv = (TextView) findViewById(R.id.nameTv);
		idCardTv = (TextView) findViewById(R.id.idCardTv);
		bankTv = (TextView) findViewById(R.id.bankTv);
		provinceTv = (TextView) findViewById(R.id.provinceTv);
		cityTv = (TextView) findViewById(R.id.cityTv);
		cardNumTv = (TextView) findViewById(R.id.cardNumTv);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	/**
	 * Copies each field of the body into its view; initView must already have bound the views.
	 */
	private void initData(SignInfoBody data) {
		nameTv.setText(data.getRealName());
		idCardTv.setText(data.getIdCard());
		bankTv.setText(data.getBankName());
		provinceTv.setText(data.getProvince());
		cityTv.setText(data.getCity());
		cardNumTv.setText(data.getBankNo());
	}

	private void getSignInfo() {
		showProgressDialog(R.string.loading);
		GetShopKeeperInfoRequest request = new GetShopKeeperInfoRequest();
		makeJSONRequest(request, 1);
	}

	@Override
	public void handleSuccessResponse(String action,
			BaseResponseEntity responseEntity) {
		// The dialog is closed for every action, before the action name is checked.
		closeProgressDialog();
		if (action.equals("getShopKeeperInfo")) {
			GetShopKeeperInfoResponse response = (GetShopKeeperInfoResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				// A 200 reply without a body leaves the fields as inflated from the layout.
				if (response.getBody() != null) {
					initData(response.getBody());
				}
			} else if (response.getHead().getStatus()
					.equals("203")) {
				// Besides clearing the token, this path also blanks the stored total balance
				// before calling close() on the application.
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().setAllBalance("");
				ManagerApplication.getInstance().close();
			} else {
				Toast.makeText(this, response.getHead().getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
