/*
 * Edits a shop name received through the starting Intent: the current name fills the text box with
 * the cursor at its end, and saving checks only that the box is not empty.
 */
package com.minelin.zhuanqianbao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;

/**
 * 修改店铺名
 *
 */
public class ChangeShopNameActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private EditText shopName;
	private String shopNameStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_shop_name);

		// The Intent must carry extras, because getExtras returns null otherwise and this call
		// throws. A missing "shopName" key gives null, which leaves the box empty.
		shopNameStr = getIntent().getExtras().getString("shopName");

		initView();
	}

	private void initView() {
		shopName = (EditText) findViewById(R.id.shopName);
		shopName.setText(shopNameStr);
		// Puts the cursor after the last character, so typing appends to the existing name.
		shopName.setSelection(shopName.getText().toString().length());
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void handleSuccessResponse(String action,
			BaseResponseEntity responseEntity) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.save:
			if (shopName.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入店铺名", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
