/*
 * Form for adding a cashier: on save it checks the name, user name and password in that order and
 * shows a toast for the first rule that fails.
 */
package com.minelin.zhuanqianbao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.utils.NumberUtils;

/**
 * 添加收银员
 *
 */
public class AddCashierActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private RelativeLayout back;
	private RelativeLayout save;
	private EditText userName, name, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cashier);

		initView();
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		save = (RelativeLayout) findViewById(R.id.save);
		name = (EditText) findViewById(R.id.name);
		userName = (EditText) findViewById(R.id.userName);
		password = (EditText) findViewById(R.id.password);

		back.setOnClickListener(this);
		save.setOnClickListener(this);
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
			// Only the first failing check is reported, and later fields are not examined until
			// earlier ones pass. Emptiness is tested without trimming, so a name made only of
			// spaces passes.
			if (name.getText().toString().length()==0) {
				Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			}else if(userName.getText().toString().length()==0){
				Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			}else if(password.getText().toString().length()==0){
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			}else if(!(password.getText().toString().length()>=6&&password
					.getText().toString().length()<=32)){
				Toast.makeText(this, "密码位数不符合6-32", Toast.LENGTH_LONG).show();
			}else if(!NumberUtils.isPassWord(password.getText().toString())){
				Toast.makeText(this, "密码需组合数字、字母或符号！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
