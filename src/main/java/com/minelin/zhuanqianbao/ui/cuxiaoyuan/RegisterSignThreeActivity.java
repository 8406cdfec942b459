/*
 * Ends the sign-up flow. The result code is set as soon as the screen is created, and the one
 * button swaps this screen for shop management.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;

/**
 * The last step of the shop sign-up: the data is in, and shop management opens from here.
 */
public class RegisterSignThreeActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_sign_three);
		findViewById(R.id.nextBtn).setOnClickListener(this);
		// Set up front, so the caller receives 13 even when the user leaves with the system back
		// key instead of the button.
		setResult(13);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, ShopManagerActivity.class));
		// Finishing takes this screen off the stack, so going back from shop management skips it.
		finish();
	}

	@Override
	public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {
	}
}
