/*
 * Admin password gate in front of the system settings screen. intiView reads the stored admin
 * password once through SettingManager into oldPwStr. Every click hides the soft keyboard, and
 * then the confirm button runs checkPw against that cached value. On a match the gate starts
 * SettingSysSetPwActivity; otherwise a toast reports the error and the user stays on this screen.
 */
package com.meltavex.miyapay.activity.setting;

import android.app.Activity;
import android.content.Intent;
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

public class SettingCheckPwActivity extends Activity implements OnClickListener {

	// 标题
	private ImageButton btn_back = null;
	private TextView txt_title;
	private TextView btn_right;
	private TextView txt_ch_pw;
	private EditText edt_ch_pw;
	/**
	 * Admin password cached when the screen is set up; it stays empty when none is stored and is
	 * not reread later.
	 */
	private String oldPwStr="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.miya_setting_ck_pw_atv);

		intiView();
	}

	/**
	 * 初始化
	 */
	private void intiView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("管理员密码");

		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		btn_right.setText("");
		btn_right.setBackgroundResource(R.drawable.btn_confirm_src);
		btn_right.setOnClickListener(this);
		btn_right.setVisibility(View.VISIBLE);
		
		txt_ch_pw = (TextView) findViewById(R.id.txt_ch_pw);
		txt_ch_pw.setOnClickListener(this);
		
		edt_ch_pw = (EditText) findViewById(R.id.edt_ch_pw);
		
		
		oldPwStr=SettingManager.getInstance().readSetting(SettingManager.admin_pw, oldPwStr,"").toString();
	}

	@Override
	public void onClick(View v) {
		dismiKeyBorwd();
		int id = v.getId();
		if (id == R.id.btn_back) {
			this.finish();
		} else if (id == R.id.btn_right) {
			checkPw();
		}
	}
	/**
	 * 关闭键盘输入法
	 */
	private void dismiKeyBorwd() {
		// getCurrentFocus() returns null when no view has focus; the exception that follows is
		// caught, so the click is still handled.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(SettingCheckPwActivity.this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void checkPw() {
		// Input is trimmed, so surrounding spaces are ignored and a field of only spaces counts as
		// empty.
		String newPw = edt_ch_pw.getText().toString().trim();
		if (newPw == null || newPw.equals("")) {
			MessageBox.paintToast(SettingCheckPwActivity.this, "请输入管理员密码");
			return;
		}

		
		// The entry is accepted if it equals the stored password, or if nothing is stored (length
		// 0) and it equals the fixed default; e.g. stored "" with the default typed passes, but
		// stored "abc123" with the default typed fails.
		if(oldPwStr.equals(newPw) || (oldPwStr.length() == 0 && newPw.equals("888888"))){
			Intent payIntent = new Intent(SettingCheckPwActivity.this,
					SettingSysSetPwActivity.class);
			startActivity(payIntent);
			// Finishing removes the gate from the back stack, so leaving system settings returns
			// to the screen before it instead of to the password prompt.
			this.finish();
		}else{
			MessageBox.paintToast(SettingCheckPwActivity.this, "管理员密码不正确");
		}
		
	}
}
