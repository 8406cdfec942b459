/*
 * Signs a user in to the payment terminal over UDP and remembers the credentials in settings.
 * onCreate starts a background thread that blocks in recMsg waiting for the server's JSON reply,
 * then builds the form. Tapping login stores the typed name and password, shows a progress box and
 * lets LoginServer send a JSON register packet through the UdpUtil singleton. Replies are read off
 * the UI thread: closing the dialog and error toasts are posted to msgHandler, and a "Success"
 * reply opens WebViewActivity. The save-name and save-password flags live both in fields and in
 * SettingManager as "yes" or "".
 */
package com.meltavex.miyapay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.bean.UserInfoEntity;
import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.http.IHttpURLs;
import com.meltavex.miyapay.http.daoimpl.Login;
import com.meltavex.miyapay.manage.UserManager;
import com.meltavex.miyapay.payutils.Tlvbean;
import com.meltavex.miyapay.utils.SystemUtil;
import com.meltavex.miyapay.utils.UdpUtil;
import com.meltavex.miyapay.views.MessageBox;

import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登陆页面
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity implements View.OnClickListener {
	/** 页面 */
	public static Activity activity = null;
	/** handler */
	private MainHandler handler = new MainHandler();
	/** 界面中的控件定义 */
	/** 后退按钮 */
	private ImageButton btn_back;
	/** 标题 */
	private TextView txt_title;
	/** 用户名 */
	private EditText edt_user_name;
	/** 用户名密码 */
	private EditText edt_pass_word;
	/** 保存用户名按钮 */
	private CheckBox ck_save_user_name;
	/** 保存用户密码 */
	private CheckBox ck_save_pass_word;
	/** 登陆按钮 */
	private Button btn_login;
	/** 保存的用户名 */
	private String name = "";
	/** 保存的用户密码 */
	private String passWord = "";
	/** 保存用户名 */
	private String save_name = "";
	/** 保存用户密码 */
	private String save_password = "";

	/** 错误信息 */
	private Handler msgHandler = new Handler() {
		// Runs on the thread that created the activity, so recMsg on the receiver thread posts
		// here instead of touching views itself.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 收到应答
				MessageBox.closemsgBox();
				break;
			case -1:// 错误信息提示
				// Falls back to a fixed wrong-credentials message when the message carries no
				// "err" string.
				MessageBox.paintToast(LoginActivity.this, msg.getData().getString("err", "账号或密码错误请重新登录"));
				break;
			}
		};

	};
	/** 线程接收消息 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Blocks on the UDP socket, so it must stay off the UI thread.
			recMsg();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// 设置登录主页
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bsmg_atv_login);
		 // The receiver starts before any request is sent, so it is already listening when the
		 // server answers a login packet.
		 try {
		 Thread thread = new Thread(runnable);
		 thread.start();
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		intiView();
	}

	/**
	 * 初始化页面显示界面
	 */
	private void intiView() {
		// 获取保存的管理员密码
		String adminPw = "";
		// A blank stored admin password is replaced with a built-in default, so later reads of
		// admin_pw find a value.
		adminPw = SettingManager.getInstance()
				.readSetting(SettingManager.admin_pw, adminPw, "").toString()
				.trim();
		if (adminPw == null || adminPw.equals("")) {
			SettingManager.getInstance().writeSetting(SettingManager.admin_pw,
					"888888");
		}
		// 返回按钮
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		// Login is the entry screen here, so the back button is hidden.
		btn_back.setVisibility(View.GONE);
		// 标题
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getString(R.string.app_name));
		// 用户名
		edt_user_name = (EditText) findViewById(R.id.edt_user_name);
		// 用户密码
		edt_pass_word = (EditText) findViewById(R.id.edt_pass_word);
		// 保存用户名
		ck_save_user_name = (CheckBox) findViewById(R.id.ck_save_user_name);
		// Each checkbox writes its flag at once, so unchecking forgets the choice even if no login
		// follows.
		ck_save_user_name
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							save_name = "yes";
							SettingManager.getInstance().writeSetting(
									SettingManager.SAVE_NAME, save_name);
						} else {
							save_name = "";
							SettingManager.getInstance().writeSetting(
									SettingManager.SAVE_NAME, save_name);
						}
					}
				});
		// 保存用户密码
		ck_save_pass_word = (CheckBox) findViewById(R.id.ck_save_pass_word);
		ck_save_pass_word
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							save_password = "yes";
							SettingManager.getInstance().writeSetting(
									SettingManager.SAVE_PASSWORD,
									save_password);
						} else {
							save_password = "";
							SettingManager.getInstance().writeSetting(
									SettingManager.SAVE_PASSWORD,
									save_password);
						}
					}
				});
		// 登陆按钮
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		// 保存用户名
		save_name = SettingManager.getInstance()
				.readSetting(SettingManager.SAVE_NAME, save_name, "").toString();
		// 保存用户密码
		save_password = SettingManager
				.getInstance()
				.readSetting(SettingManager.SAVE_PASSWORD, save_password, "")
				.toString();
		// The flags are read after the listeners are attached, so setChecked(true) below fires
		// them and rewrites the same "yes" value.
		if (save_name.equals("yes")) {
			name = SettingManager.getInstance()
					.readSetting(SettingManager.USERNAME, name, "").toString();
			edt_user_name.setText(name);
			ck_save_user_name.setChecked(true);
		}
		if (save_password.equals("yes")) {
			passWord = SettingManager.getInstance()
					.readSetting(SettingManager.PASSWORD, passWord, "")
					.toString();
			edt_pass_word.setText(passWord);
			ck_save_pass_word.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Reads and trims the fields at click time; the name goes to both USERNAME and USER_ID
		// before the request, while the password is stored now only when the save-password flag is
		// "yes".
		if (v.getId() == R.id.btn_login) {
			name = edt_user_name.getText().toString().trim();
			passWord = edt_pass_word.getText().toString().trim();
			SettingManager.getInstance().writeSetting(SettingManager.USERNAME,
					name);
			SettingManager.getInstance().invoiceNoWriteSetting(
					SettingManager.USER_ID, name);
			if (save_password.equals("yes")) {
				SettingManager.getInstance().writeSetting(SettingManager.PASSWORD, passWord);
			}
			MessageBox.msgBox(LoginActivity.this, "正在登录，请稍等....");
			// The packet is sent from an AsyncTask because network I/O is not allowed on the UI
			// thread; the answer arrives through recMsg, not onPostExecute.
			new LoginServer().execute();
		}
	}

	/**
	 * 登陆
	 */
	private void login() {
		// Checks the name before the password, so with both empty only the name toast appears.
		if (name != null && !name.equals("")) {
			if (passWord != null && !passWord.equals("")) {
				MessageBox.msgBox(LoginActivity.this, "正在登录，请稍等....");
				Login login = new Login(new IHttpURLs() {
					@Override
					public void despatch(Object obj, Object obj2) {
					}

					@Override
					public void despatch(Object object) {
						// Success and failure are handed to MainHandler as messages so results are
						// handled on the UI thread; the user object must be Serializable to fit in
						// the Bundle.
						Message msg = new Message();
						msg.what = 0;
						msg.getData().putSerializable("user",
								(Serializable) object);
						handler.sendMessage(msg);
					}

					@Override
					public void handleErrorInfo(String err) {
						Message msg = new Message();
						msg.what = -1;
						msg.getData().putString("err", err);
						handler.sendMessage(msg);
					}
				}, this);
				// The device IMEI is sent both plain and as an MD5 hash, and the password only as
				// its MD5 hash.
				String imei = SystemUtil.getIMEI(this);
				login.sendLogin(imei, SystemUtil.getMD5(imei), name,
						SystemUtil.getMD5(passWord),
						SystemUtil.GetPhoneModel());
			} else {
				MessageBox.paintToast(LoginActivity.this, "密码不能为空");
			}
		} else {
			MessageBox.paintToast(LoginActivity.this, "用户名不能为空");
		}
	}

	/**
	 * 发送登陆信息
	 * @param data
	 */
	public static byte[] sendUDP(DatagramSocket ds, String ip, int port,
			byte[] data) {
		byte[] b = null;
		// Resolves the host name, wraps the whole data array into one datagram and sends it on the
		// caller's socket; any failure is printed and swallowed.
		try {
			// 得到服务器地址，
			InetAddress add = InetAddress.getByName(ip);
			// 发送的数据给，主机ip
			DatagramPacket dp = new DatagramPacket(data, data.length, add, port);
			// 发送
			ds.send(dp);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("返回数据----");
		}
		return b;
	}

	/**
	 * 接收消息
	 */
	private void recMsg() {
		try {
			System.out.println("收到:den");
			// Takes the socket from the UdpUtil singleton, the same object LoginServer sends
			// through.
			DatagramSocket ds = UdpUtil.getInstance().getDs();
			ds.setBroadcast(true);
			// One receive holds at most 4096 bytes; a longer datagram is cut to that size.
			byte[] recvBuf = new byte[4096];
			DatagramPacket recvPacket = new DatagramPacket(recvBuf,
					recvBuf.length);
			ds.receive(recvPacket);
			// The progress box is closed as soon as any datagram arrives, before its content is
			// checked.
			msgHandler.sendEmptyMessage(0);
			// Only the received length is decoded, so leftover zero bytes in the buffer do not
			// reach the JSON parser.
			String recvStr = new String(recvPacket.getData(), 0,
					recvPacket.getLength(), "UTF-8");
			try {
				JSONObject jsonObject = new JSONObject(recvStr.trim());
				// Expected shapes are {"CorR":"Success"} or
				// {"CorR":"Failure","Content":{"ErrorMessage":...}}; a missing CorR throws
				// JSONException, which is printed and ends this receive.
				String loginState = jsonObject.get("CorR").toString();
				System.out
						.println("------------------loginState" + loginState);
				if (loginState.equals("Success")) {
					Intent mainIntent = new Intent(LoginActivity.this,
							WebViewActivity.class);
					startActivity(mainIntent);
					finish();
				}else if (loginState.equals("Failure")) {
					String errmsg = jsonObject.getJSONObject("Content").get("ErrorMessage")
							.toString();
					System.out
							.println("------------------Content" + errmsg);
					Message msg = new Message();
					msg.what = -1;
					msg.getData().putString("err", errmsg);
					msgHandler.sendMessage(msg);
					// Calls itself to block for the next reply, so the user can try again while
					// this thread keeps listening.
					recMsg();// 等待重试的应答
				}

				System.out.println("收到--:" + jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("收到:den11---" + e.toString());
		}
	}

	/**
	 * 处理返回消息
	 */
	private class MainHandler extends Handler {

		public MainHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 登陆成功
				MessageBox.closemsgBox();
				// Only acts when a user object is present; a null payload leaves the screen open
				// with the progress box closed.
				if (msg.getData().getSerializable("user") != null) {
					UserInfoEntity loginUser = (UserInfoEntity) msg.getData()
							.getSerializable("user");
					UserManager.getInstance().setUserInfo(loginUser);
					SettingManager.getInstance().writeSetting(
							SettingManager.HASH, loginUser.getHash());
					if (save_name.equals("yes")) {
						SettingManager.getInstance().writeSetting(
								SettingManager.USERNAME, name);
					}
					if (save_password.equals("yes")) {
						SettingManager.getInstance().writeSetting(
								SettingManager.PASSWORD, passWord);
					}
					// The MD5 of the password is stored whatever the save flags say.
					SettingManager.getInstance().writeSetting(
							SettingManager.SAVE_MD5_PASSWORD,
							SystemUtil.getMD5(passWord));
					finish();
				}
				break;
			case -1:// 错误信息提示
				MessageBox.closemsgBox();
				String msgs = msg.getData().getString("err");
				MessageBox.paintToast(LoginActivity.this, msgs);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 发送登陆
	 */
	private class LoginServer extends AsyncTask<String, Void, Tlvbean> {

		@Override
		protected Tlvbean doInBackground(String... params) {
			Tlvbean tlvbean = null;
			try {
				JSONObject jsonObject = new JSONObject();
				// Builds
				// {"Launch":"Mobile","CorR":"Register","Content":{"DeviceID":...,"User":name,"Password":passWord}},
				// with the password as typed and a fixed device ID.
				jsonObject.put("Launch", "Mobile");
				jsonObject.put("CorR", "Register");
				JSONObject conenJsonObject = new JSONObject();
				conenJsonObject.put("DeviceID", "1001");
				conenJsonObject.put("User", name);
				conenJsonObject.put("Password", passWord);
				jsonObject.put("Content", conenJsonObject);
				String jso = jsonObject.toString();
				byte[] data = jso.getBytes("UTF-8");
				UdpUtil.getInstance().sendUDP(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns null in every case; the server answer is handled by recMsg.
			return tlvbean;
		}

		@Override
		protected void onPostExecute(Tlvbean result) {
			super.onPostExecute(result);
		}
	}
}
