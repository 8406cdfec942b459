/*
 * Runs the first step of password recovery: it checks a phone number, requests a verification
 * code, and once the server confirms that code opens the second step with the phone and code. A
 * background thread posts one message to the handler about every second for the activity's whole
 * life. The handler counts down only while flag is false, which a successful code request sets, so
 * the resend button stays disabled for 60 ticks. onDestroy stops the ticker, and a result code of
 * 100 from the second step closes this screen too.
 */
package com.minelin.zhuanqianbao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.network.GetVerifyCodeRequest;
import com.minelin.zhuanqianbao.network.GetVerifyCodeResponse;
import com.minelin.zhuanqianbao.network.UpdateUserPwdConfirmRequest;
import com.minelin.zhuanqianbao.network.UpdateUserPwdConfirmResponse;
import com.minelin.zhuanqianbao.utils.NumberUtils;

/**
 * 忘记密码-第一步
 */
public class ForgetPasswordOneActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private RelativeLayout back;
	private EditText phoneNumber, verification_Code;
	private TextView sendCode;
	private Button next;
	/**
	 * Seconds left in the resend countdown. It is reset to 60 when it reaches zero.
	 */
	private int second = 60;
	/**
	 * False only while a countdown is running. It is boxed, so the handler's comparison unboxes
	 * it.
	 */
	private Boolean flag = true;
	private Thread thread;
	/**
	 * Sleeps one second, then posts an empty message, in an endless loop. The only exit is an
	 * InterruptedException, which onDestroy triggers by interrupting the thread.
	 */
	private Runnable runnable = new Runnable() {
		@SuppressWarnings("static-access")
		@Override
		public void run() {
			// 倒计时 60s
			while (true) {
				try {
					Thread.currentThread().sleep(1000);
					handler.sendMessage(handler.obtainMessage());
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Example: after a successful send, flag is false and second is 60, so the first tick
			// shows 重发(59秒). The 60th tick brings second to 0, and the next block restores the
			// button within the same message. While flag is true and second is 60, neither block
			// touches sendCode, so ticks that arrive before initView assigns it do nothing.
			if (flag == false && second != 0) {
				second--;
				sendCode.setText("重发(" + second + "秒)");
				sendCode.setEnabled(false);
			}
			if (second == 0) {
				second = 60;
				flag = true;
				sendCode.setText("获取验证码");
				sendCode.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_one);

		initView();
	}

	private void initView() {
		// The ticker starts before the views are looked up. This works because the handler ignores
		// ticks until flag turns false.
		thread = new Thread(runnable);
		thread.start();
		back = (RelativeLayout) findViewById(R.id.back);
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		verification_Code = (EditText) findViewById(R.id.verification_Code);
		sendCode = (TextView) findViewById(R.id.sendCode);
		next = (Button) findViewById(R.id.next);

		back.setOnClickListener(this);
		sendCode.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	private void getVerificationCode() {
		showProgressDialog(R.string.loading);
		GetVerifyCodeRequest request = new GetVerifyCodeRequest();
		request.setAccount(phoneNumber.getText().toString());
		// Type "2" is passed as given, and the account is the raw, untrimmed phone text.
		request.setType("2");
		makeJSONRequest(request, 1);
	}

	private void confirmCode() {
		showProgressDialog(R.string.loading);
		UpdateUserPwdConfirmRequest request = new UpdateUserPwdConfirmRequest();
		request.setAccount(phoneNumber.getText().toString());
		request.setVcode(verification_Code.getText().toString());
		makeJSONRequest(request, 1);
	}

	@Override
	public void handleSuccessResponse(String action,
			BaseResponseEntity responseEntity) {
		closeProgressDialog();
		if (action.equals("verifyCode")) {
			GetVerifyCodeResponse response = (GetVerifyCodeResponse) responseEntity;
			// Only a success starts the countdown. A failure leaves the button enabled.
			if (response.getHead().getStatus().equals("200")) {
				flag = false;

				Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, response.getHead().getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
		if (action.equals("updateUserPwdConfirm")) {
			UpdateUserPwdConfirmResponse response = (UpdateUserPwdConfirmResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				Intent intent = new Intent(this, ForgetPasswordTwoActivity.class);
				intent.putExtra("phone", phoneNumber.getText().toString());
				intent.putExtra("vcode", verification_Code.getText().toString());
				// Request code 99 is not checked in onActivityResult, so any result with code 100
				// ends this activity.
				startActivityForResult(intent, 99);
			} else {
				Toast.makeText(this, response.getHead().getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.sendCode:
			// Emptiness is tested on the trimmed text, but the format check receives the untrimmed
			// text.
			if (phoneNumber.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG)
						.show();
			} else if (!NumberUtils.isPhoneNumber(phoneNumber.getText().toString())) {
				Toast.makeText(this, "请输入正确的手机号码",
						Toast.LENGTH_LONG).show();
			} else {
				getVerificationCode();
			}

			break;
		case R.id.next:
			if (phoneNumber.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG)
						.show();
			} else if (verification_Code.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
			} else {
				confirmCode();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting flag stops countdown updates from any message still queued. The interrupt ends
		// the runnable's loop through the caught exception: if it lands between sleeps, the next
		// sleep throws at once.
		flag = true;
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}
}
