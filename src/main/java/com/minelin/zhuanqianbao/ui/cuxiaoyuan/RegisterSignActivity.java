/*
 * Shows the signing agreement screen, where a tap on the check area toggles whether the agreement
 * is accepted. The next button is refused until it is accepted; then it opens
 * RegisterSignTwoActivity, forwarding the flag extra this screen was started with, and closes this
 * screen.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.utils.BMapUtil;

/**
 * 入网签约页面
 * 
 */
public class RegisterSignActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private SimpleDraweeView checkIcon;
	/**
	 * Starts false, so the agreement counts as not accepted until the check area is tapped once.
	 */
	private boolean isCheck; // 选中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_sign);
		intiView();
	}

	private void intiView() {
		checkIcon = (SimpleDraweeView) findViewById(R.id.checkIcon);
		ImageView bgImg = (ImageView) findViewById(R.id.bgImg);
		bgImg.setImageBitmap(BMapUtil.readBitMap(RegisterSignActivity.this,
				R.drawable.my_bg_login));
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.nextBtn).setOnClickListener(this);
		findViewById(R.id.checkLayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.nextBtn:
			if (!isCheck) {
				Toast.makeText(this, "请先同意签约协议", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(RegisterSignActivity.this,
						RegisterSignTwoActivity.class);
				// The flag value is read with Bundle.getInt, so an absent key is forwarded as 0.
				intent.putExtra("flag", getIntent().getExtras().getInt("flag"));
				startActivityForResult(intent, 11);
				finish();
			}
			break;
		case R.id.checkLayout:
			// Each tap flips isCheck and switches the icon to the matching checked or unchecked
			// image.
			if (!isCheck) {
				checkIcon.setImageResource(R.drawable.net_sign_icon_check_h);
				isCheck = true;
			} else {
				checkIcon.setImageResource(R.drawable.net_sign_icon_check);
				isCheck = false;
			}
			break;
		}
	}

	/**
	 * This screen sends no requests, so it does nothing with responses.
	 */
	@Override
	public void handleSuccessResponse(String flag,
			BaseResponseEntity responseEntity) {
	}
}
