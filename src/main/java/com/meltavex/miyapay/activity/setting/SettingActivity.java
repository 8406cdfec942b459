/*
 * Settings hub screen that sends the user to one of two sub-screens. onCreate must request the
 * no-title window feature before setContentView, then intiView looks up a back button and two
 * entry groups and registers this activity as the click listener for every one of those views.
 * Each entry group is an icon plus two text labels. onClick picks the target by view id: the three
 * system-setting views open SettingCheckPwActivity, the three password views open
 * SettingSupperPassWordActivity, and back closes the screen.
 */
package com.meltavex.miyapay.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.miyapay.R;

/**
 * 设置中心
 *
 */
public class SettingActivity extends Activity implements OnClickListener {

	// 标题
	private ImageButton btn_back = null;
	private TextView txt_title;
	private ImageView img_sys_setting=null;
	/**
	 * Each group has three tappable views, and a tap on any of the three starts the same screen.
	 */
	private TextView txt_sys_setting=null,txt_sys_setting1=null;
	private ImageView img_pass_word=null;
	private TextView txt_pass_word=null,txt_pass_word1=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// setContentView comes after requestFeature because Android refuses a window feature
		// request once content has been added.
		setContentView(R.layout.miya_setting_atv);

		intiView();
	}

	/**
	 * 初始化
	 */
	private void intiView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("设置中心");

		img_sys_setting = (ImageView) findViewById(R.id.img_sys_setting);
		img_sys_setting.setOnClickListener(this);
		txt_sys_setting = (TextView) findViewById(R.id.txt_sys_setting);
		txt_sys_setting.setOnClickListener(this);
		txt_sys_setting1 = (TextView) findViewById(R.id.txt_sys_setting1);
		txt_sys_setting1.setOnClickListener(this);
		img_pass_word = (ImageView) findViewById(R.id.img_pass_word);
		img_pass_word.setOnClickListener(this);
		txt_pass_word = (TextView) findViewById(R.id.txt_pass_word);
		txt_pass_word.setOnClickListener(this);
		txt_pass_word1 = (TextView) findViewById(R.id.txt_pass_word1);
		txt_pass_word1.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// An id not matched by any branch falls through, and the click is ignored.
		int id = v.getId();
		if (id == R.id.btn_back) {
			this.finish();
		} else if (id == R.id.img_sys_setting) {
			// System-setting entries open the admin password check first; the system settings
			// screen is reached only after that check passes.
			Intent payIntent = new Intent(SettingActivity.this,
					SettingCheckPwActivity.class);
			startActivity(payIntent);
		} else if (id == R.id.txt_sys_setting) {
			Intent payIntent = new Intent(SettingActivity.this,
					SettingCheckPwActivity.class);
			startActivity(payIntent);
		} else if (id == R.id.txt_sys_setting1) {
			Intent payIntent = new Intent(SettingActivity.this,
					SettingCheckPwActivity.class);
			startActivity(payIntent);
		} else if (id == R.id.img_pass_word) {
			// Password entries go straight to the password-change screen, which asks for the old
			// password itself.
			Intent payIntent = new Intent(SettingActivity.this,
					SettingSupperPassWordActivity.class);
			startActivity(payIntent);
		} else if (id == R.id.txt_pass_word) {
			Intent payIntent = new Intent(SettingActivity.this,
					SettingSupperPassWordActivity.class);
			startActivity(payIntent);
		} else if (id == R.id.txt_pass_word1) {
			Intent payIntent = new Intent(SettingActivity.this,
					SettingSupperPassWordActivity.class);
			startActivity(payIntent);
		}
	}
}
