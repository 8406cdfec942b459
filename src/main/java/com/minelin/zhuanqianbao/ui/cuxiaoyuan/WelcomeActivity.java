/*
 * Steps through the guide texts on one screen and then hands over to login. The page counter
 * starts at 0, matching the text set in onCreate, and each tap moves it forward.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.ui.LoginActivity;

/**
 * First-start guide: its pages are shown one by one on tap, then the login screen opens.
 */
public class WelcomeActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int[] PAGES = {R.string.guide_1, R.string.guide_2, R.string.guide_3};
	private int page;
	private TextView guideText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		guideText = (TextView) findViewById(R.id.guideText);
		guideText.setText(PAGES[0]);
		findViewById(R.id.next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Pre-increment: the first tap gives 1 and shows the second text. The third tap gives 3,
		// which equals the length, so login opens.
		if (++page < PAGES.length) {
			guideText.setText(PAGES[page]);
			return;
		}
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {
	}
}
