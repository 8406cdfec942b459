/*
 * Looks up the state of an order by its code on one of three payment services and shows the reply.
 * The user types or scans a code into edt_code, picks a service in rg_group, which sets
 * payMentplatFrom, and taps search. search checks both values, then startSearchOrder shows the
 * load mask and runs PayMoney off the main thread. PayMoney picks ZhiFuBaoPay, WeiXinPay or YiPay
 * by payMentplatFrom, and its onPostExecute hides the mask and fills the four labels through
 * setResult. Any edit to the code, typed or scanned, resets those labels through clean.
 */
package com.meltavex.miyapay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.http.daoimpl.WeiXinPay;
import com.meltavex.miyapay.http.daoimpl.YiPay;
import com.meltavex.miyapay.http.daoimpl.ZhiFuBaoPay;
import com.meltavex.miyapay.payutils.Tlvbean;
import com.meltavex.miyapay.views.LoadMask;
import com.meltavex.miyapay.views.MessageBox;
import com.miya.Zxing.CaptureActivity;

public class SearcOrderActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code for the scanner screen; onActivityResult does not check it, so any returned
	 * result with data lands in edt_code.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	private String titleString = "";

	private ImageButton btn_back;
	private TextView txt_title;
	private TextView btn_right;
	private RadioGroup rg_group;
	private TextView tv_scan1;// 扫描
	private TextView btn_search;// 查询
	private EditText edt_code;
	private TextView txt_state;// 订单状态
	private TextView txt_fee;// 订单金额
	private TextView txt_order;// 订单号
	private TextView txt_trade_no;// 交易号
	private String result = null;
	private boolean isScaning = false;// usb扫描枪是否在扫描
	/**
	 * Chosen service as a string tag: "0" until a radio button is picked, then "1", "3" or "5".
	 * search refuses "0" or empty, and PayMoney leaves its result null for any other value.
	 */
	private String payMentplatFrom = "0";// 支付类型

	private LoadMask loadMask = null;

	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.miya_search_order_atv);
		loadMask = new LoadMask(this);
		init();
	}

	public void init() {
		titleString = "订单查询";
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(titleString);
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);

		// The right-hand button is styled here but then hidden, and onClick does nothing for it.
		btn_right.setText("");
		btn_right.setBackgroundResource(R.drawable.btn_confirm_src);
		btn_right.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		txt_state = (TextView) findViewById(R.id.txt_state);
		txt_fee = (TextView) findViewById(R.id.txt_fee);
		txt_order = (TextView) findViewById(R.id.txt_order);
		txt_trade_no = (TextView) findViewById(R.id.txt_trade_no);
		btn_search = (TextView) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		tv_scan1 = (TextView) findViewById(R.id.tv_scan1);
		tv_scan1.setOnClickListener(this);

		edt_code = (EditText) findViewById(R.id.edt_code);
		edt_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires on every edit, including the setText in onActivityResult, so labels from
				// an earlier lookup never sit beside a new code.
				clean();
			}
		});

		rg_group = (RadioGroup) findViewById(R.id.rg_group);
		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_weizhifu) {
					payMentplatFrom = "1";// 微信的
				} else if (checkedId == R.id.rb_zhifubao) {
					payMentplatFrom = "3";// 阿里巴巴支付宝
				} else if (checkedId == R.id.rb_yizhifu) {
					payMentplatFrom = "5";
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.btn_right) {
		} else if (id == R.id.btn_search) {
			search();
		} else if (id == R.id.tv_scan1) {// 扫描
			// The message box stays up while the camera screen opens; onResume closes it when this
			// screen comes back.
			MessageBox.msgBox(SearcOrderActivity.this, "正在打开摄像头，请稍等....");
			Intent i = new Intent(SearcOrderActivity.this, CaptureActivity.class);
			startActivityForResult(i, FILECHOOSER_RESULTCODE);
		}
	}

	private void search() {
		String code = edt_code.getText().toString().trim();
		// The code is trimmed first, so a code made only of spaces counts as empty.
		if (code == null || code.equals("")) {
			MessageBox.paintToast(SearcOrderActivity.this, "订单号不能为空");
			return;
		}
		if (payMentplatFrom == null || payMentplatFrom.equals("")
				|| payMentplatFrom.equals("0")) {
			MessageBox.paintToast(SearcOrderActivity.this, "请选择支付方式");
			return;
		}
		startSearchOrder(code);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data is skipped and edt_code keeps its text; otherwise the "result" extra becomes
		// the code, and the edit listener clears the old labels.
		if (null != data) {
			Bundle extras = data.getExtras();
			result = extras.get("result").toString();
			edt_code.setText(result);
		}
	}

	private class PayMoney extends AsyncTask<String, Void, Tlvbean> {

		@Override
		protected Tlvbean doInBackground(String... params) {
			// Stays null when the tag matches no branch or the call throws; the exception is only
			// printed, so both cases reach onPostExecute as the failure toast.
			Tlvbean result = null;
			try {
				if (payMentplatFrom.equals("3")) {
					result = zhiFuBaoPay(params[0]);
				} else if (payMentplatFrom.equals("1")) {
					result = weiXiPay(params[0]);
				} else if (payMentplatFrom.equals("5")) {
					result = yiPay(params[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Tlvbean result) {
			super.onPostExecute(result);
			// Runs on the main thread, so the mask is stopped and the views are touched here
			// rather than in doInBackground.
			loadMask.stopLoad();
			if (result != null) {
				setResult(result);
			} else {
				MessageBox.paintToast(SearcOrderActivity.this, "支付失败");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MessageBox.closemsgBox();
	}

	private void startSearchOrder(String payScan) {

		loadMask.startLoad("正在查询,请稍等....");
		// A new task is created for each search, because an AsyncTask instance can be executed
		// only once.
		new PayMoney().execute(payScan);
	}

	/**
	 * Each of these helpers builds a fresh client and returns its paySearch reply unchanged to
	 * doInBackground.
	 */
	private Tlvbean zhiFuBaoPay(String payScan) {
		ZhiFuBaoPay zhiFuBaoPay = new ZhiFuBaoPay();
		Tlvbean tlvbean = zhiFuBaoPay.paySearch(payScan);
		return tlvbean;
	}

	private Tlvbean weiXiPay(String payScan) {
		WeiXinPay weiXinPay = new WeiXinPay();
		Tlvbean tlvbean = weiXinPay.paySearch(payScan);
		return tlvbean;
	}

	private Tlvbean yiPay(String payScan) {
		YiPay yiPay = new YiPay();
		Tlvbean tlvbean = yiPay.paySearch(payScan);
		return tlvbean;
	}

	private void clean() {
		txt_state.setText("订单状态：");
		txt_fee.setText("订单金额：");
		txt_order.setText("订单号：");
		txt_trade_no.setText("交易号：");
	}

	/**
	 * The state label shows the raw reply value. The amount label is first set to its bare prefix,
	 * so it stays blank when TOTAL_FEE is null or not a number.
	 */
	private void setResult(Tlvbean tlvbean) {
		txt_state.setText("订单状态：" + tlvbean.getF1());

		String feeStr = tlvbean.getTOTAL_FEE();
		txt_fee.setText("订单金额：");
		if (feeStr != null) {
			try {
				// 金额以分为单位，换算成元
				double FeeDou = Double.parseDouble(feeStr);
				// For example, TOTAL_FEE "1250" parses to 1250.0 and shows as 12.5元; the double
				// keeps no trailing zeros, so "100" shows as 1.0元.
				FeeDou = FeeDou / 100;
				txt_fee.setText("订单金额：" + FeeDou + "元");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		txt_order.setText("订单号：" + tlvbean.getOUT_REQUEST_NO());
		txt_trade_no.setText("交易号：" + tlvbean.getTRADE_NO());
	}
}
