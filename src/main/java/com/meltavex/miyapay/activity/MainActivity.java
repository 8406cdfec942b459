/*
 * Shows the home menu of the payment app and routes taps to the feature screens. intiView looks up
 * each menu icon and its label and registers the activity itself as their click listener. onClick
 * then compares the view id and starts fast pay, order search, daily reconciliation, refund or
 * settings, treating the icon and the label of one entry alike. The back button closes this
 * screen.
 */
package com.meltavex.miyapay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.activity.fastpay.FastPayActivity;
import com.meltavex.miyapay.activity.setting.SettingActivity;
import com.meltavex.miyapay.refund.RefundSearcOrderActivity;

public class MainActivity extends Activity implements View.OnClickListener {
	/** 界面中的控件定义 */
	/** 后退按钮 */
	private ImageButton btn_back;
	/** 标题 */
	private TextView txt_title;
	/** 用户名 */
	private EditText edt_user_name;
	// 扫码付
	private ImageView img_fast_pay;
	private TextView txt_fast_pay;
	// 订单查询
	private ImageView img_order_search;
	private TextView txt_order_search;
	// 交易查询
	private ImageView img_trading;
	private TextView txt_trading;
	// 退款
	private ImageView img_refund;
	private TextView txt_refund;
	// 设置
	private ImageView img_setting;
	private TextView txt_setting;
	// 打印
	private ImageView img_printer;
	private TextView txt_printer;
	// 支付
	private ImageView img_pay;
	private TextView txt_pay;
	// 对账
	private ImageView iv_daily;
	private TextView tv_daily;
	/** 保存的用户名 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置登录主页
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.miya_main_atv);
		intiView();
	}

	/**
	 * 初始化页面显示界面
	 */
	private void intiView() {
		// 返回按钮
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		// Every bound view shares this one listener, so a new menu entry needs both its views
		// registered here and an id check added in onClick.
		btn_back.setOnClickListener(this);
		// 标题
		txt_title = (TextView) findViewById(R.id.txt_title);
		// Fixed title text, unlike the login screen which takes it from the app_name resource.
		txt_title.setText("米雅支付");
		// 扫码付
		img_fast_pay = (ImageView) findViewById(R.id.img_fast_pay);
		img_fast_pay.setOnClickListener(this);
		txt_fast_pay = (TextView) findViewById(R.id.txt_fast_pay);
		txt_fast_pay.setOnClickListener(this);
		// 订单查询
		img_order_search = (ImageView) findViewById(R.id.img_order_search);
		img_order_search.setOnClickListener(this);
		txt_order_search = (TextView) findViewById(R.id.txt_order_search);
		txt_order_search.setOnClickListener(this);
		// 交易查询
		img_trading = (ImageView) findViewById(R.id.img_trading);
		img_trading.setOnClickListener(this);
		txt_trading = (TextView) findViewById(R.id.txt_trading);
		txt_trading.setOnClickListener(this);
		// 退款
		img_refund = (ImageView) findViewById(R.id.img_refund);
		img_refund.setOnClickListener(this);
		txt_refund = (TextView) findViewById(R.id.txt_refund);
		txt_refund.setOnClickListener(this);
		// 设置
		img_setting = (ImageView) findViewById(R.id.img_setting);
		img_setting.setOnClickListener(this);
		txt_setting = (TextView) findViewById(R.id.txt_setting);
		txt_setting.setOnClickListener(this);

		iv_daily = (ImageView) findViewById(R.id.iv_daily);
		iv_daily.setOnClickListener(this);
		tv_daily = (TextView) findViewById(R.id.tv_daily);
		tv_daily.setOnClickListener(this);
		// 用户名
		edt_user_name = (EditText) findViewById(R.id.edt_user_name);

	}

	@Override
	public void onClick(View v) {
		// Icon and label of an entry share one branch, so tapping either opens the same screen.
		int id = v.getId();
		if (id == R.id.img_fast_pay || id == R.id.txt_fast_pay) {
			Intent fastPayIntent = new Intent(MainActivity.this,
					FastPayActivity.class);
			// Screens are started without finishing this one, so leaving them returns to the menu.
			startActivity(fastPayIntent);
		} else if (id == R.id.img_order_search || id == R.id.txt_order_search) {
			Intent searcOrderIntent = new Intent(MainActivity.this,
					SearcOrderActivity.class);
			startActivity(searcOrderIntent);
		} else if (id == R.id.iv_daily || id == R.id.tv_daily) {
			Intent dailyIntent = new Intent(MainActivity.this,
					DailyActivity.class);
			startActivity(dailyIntent);
		} else if (id == R.id.img_refund || id == R.id.txt_refund) {//订单退款
			Intent refundOrderIntent = new Intent(MainActivity.this,
					RefundSearcOrderActivity.class);
			startActivity(refundOrderIntent);
		} else if (id == R.id.img_setting || id == R.id.txt_setting) {
			Intent settingIntent = new Intent(MainActivity.this,
					SettingActivity.class);
			startActivity(settingIntent);
		} else if (id == R.id.btn_back) {
			finish();
		}
	}

}
