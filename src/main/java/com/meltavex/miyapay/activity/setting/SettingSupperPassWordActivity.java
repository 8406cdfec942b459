/*
 * Admin password change screen. intiView caches the current admin password once. Every click first
 * hides the keyboard, and the confirm button runs setPwd. setPwd validates the three fields in a
 * fixed order and stops at the first failure with a toast. Only when every check passes does it
 * write the new value through SettingManager and close the screen.
 */
package com.meltavex.miyapay.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.views.MessageBox;

public class SettingSupperPassWordActivity extends Activity implements
		OnClickListener {

	// 标题
	private ImageButton btn_back = null;
	private TextView txt_title;// 密码修改
	private TextView btn_right;
	private EditText edt_old_pwd = null, edt_new_pwd = null, edt_new_pwd1 = null;
	
	private String oldPwStr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.miya_setting_supper_pw_atv);

		intiView();
	}

	/**
	 * 初始化
	 */
	private void intiView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("密码修改");

		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		btn_right.setText("");
		btn_right.setBackgroundResource(R.drawable.btn_confirm_src);
		btn_right.setVisibility(View.VISIBLE);
		
		edt_old_pwd = (EditText) findViewById(R.id.edt_old_pwd);
		edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
		edt_new_pwd1 = (EditText) findViewById(R.id.edt_new_pwd1);

		oldPwStr=SettingManager.getInstance().readSetting(SettingManager.admin_pw, oldPwStr,"").toString();
		// Unset, the admin password is the 888888 that the check screen accepts.
		if (oldPwStr.length() == 0) oldPwStr = "888888";
	}

	@Override
	public void onClick(View v) {
		dismiKeyBorwd();
		int id = v.getId();
		if (id == R.id.btn_back) {
			this.finish();
		} else if (id == R.id.btn_right) {
			setPwd();
		}
	}
	/**
	 * 关闭键盘输入法
	 */
	private void dismiKeyBorwd() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(SettingSupperPassWordActivity.this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改密码
	 */
	private void setPwd() {
		
		String old_pwd = edt_old_pwd.getText().toString().trim();
		String new_pwd = edt_new_pwd.getText().toString().trim();
		String new_pwd1 = edt_new_pwd1.getText().toString().trim();

		// Field checks run before the old-password comparison, so a wrong old password is reported
		// only after the new entries are well formed.
		if (old_pwd == null || old_pwd.equals("")) {
			MessageBox.paintToast(SettingSupperPassWordActivity.this, "请输入旧密码");
			return;
		}
		if (new_pwd == null || new_pwd.equals("")) {
			MessageBox.paintToast(SettingSupperPassWordActivity.this, "请输入新密码");
			return;
		}
		// Length is taken after trimming: a new password of exactly 6 characters passes, and one
		// of 5 is rejected.
		if (new_pwd.length() < 6) {
			MessageBox.paintToast(SettingSupperPassWordActivity.this,
					"新密码必须大于6位");
			return;
		}
		if (new_pwd1 == null || new_pwd1.equals("")) {
			MessageBox.paintToast(SettingSupperPassWordActivity.this, "请输入确认密码");
			return;
		}
		if (!new_pwd.equals(new_pwd1)) {
			MessageBox.paintToast(SettingSupperPassWordActivity.this, "两次新密码不一致");
			return;
		}
		// Compared with the cached value from intiView, so the first change on a device with
		// nothing stored expects the default as the old password.
		if (!old_pwd.equals(oldPwStr)) {
			MessageBox.paintToast(SettingSupperPassWordActivity.this, "旧密码不对，请从新输入");
			return;
		}
		
		// This is the only place that changes the stored admin password. SettingCheckPwActivity
		// reads the same key each time it opens, so it checks against the new value from then on.
		SettingManager.getInstance().writeSetting(SettingManager.admin_pw, new_pwd);
		MessageBox.paintToast(SettingSupperPassWordActivity.this, "新密码修改成功");
		
		this.finish();

	}
}
