/*
 * Takes payment for a generated order by scanning the customer's payment code with the device
 * scanner. onCreate fixes the amount and subject, makes a random order number and shows them; the
 * pay button restarts decoding. The scan broadcast, registered in onResume and unregistered in
 * onPause, turns the barcode into a channel code through SystemUtil.getPayChannel. PayMoney then
 * calls the matching channel client off the UI thread and reports the result in a toast, closing
 * the screen on success. outTradeNo is static, so other classes can read the current order number.
 */
package com.meltavex.miyapay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.http.daoimpl.WeiXinPay;
import com.meltavex.miyapay.http.daoimpl.YiPay;
import com.meltavex.miyapay.http.daoimpl.ZhiFuBaoPay;
import com.meltavex.miyapay.payutils.Tlvbean;
import com.meltavex.miyapay.utils.SystemUtil;
import com.meltavex.miyapay.views.LoadMask;
import com.meltavex.miyapay.views.MessageBox;

/**
 * 订单支付Activity
 */
public class OrderPayActivity extends BaseAcitvity implements View.OnClickListener {
	private LoadMask loadMask = null;
	private TextView tv_orderNo;
	private TextView tv_totalFee;
	private Button btn_pay;
	public static String outTradeNo = "";
	private ScanManager mScanManager;
	private Vibrator mVibrator;
	/**
	 * Action on which the scanner delivers decoded barcodes; it must match the filter registered
	 * in onResume.
	 */
	private static final String SCAN_ACTION = "urovo.rcv.message";
	private SoundPool soundpool = null;
	private int soundid;
	private boolean isScaning = false;
	/**
	 * Channel code from the last scan; "0" or empty means unrecognised, and only "1", "3" and "5"
	 * reach a payment client.
	 */
	private String payMentplatFrom = "0";
	private String barcodeStr;
	private String totalFee = "";
	private String subJect = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order);
		loadMask = new LoadMask(this);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		initview();
	}

	private void initview() {
		tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
		tv_totalFee = (TextView) findViewById(R.id.tv_totalFee);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		setData();
		tv_orderNo.setText("交易流水号:" + outTradeNo);
		tv_totalFee.setText("订单金额: ￥" + totalFee);
		System.out.println("tv_orderNo:" + subJect);
	}

	private void setData() {
		// The amount is a fixed string passed to the channel clients unchanged.
		totalFee = "1";
		subJect = "MiYaPay";
		// 随机生成订单号
		int num = (int) (Math.random() * 1000) + 1;
		outTradeNo = "MiYa" + System.currentTimeMillis() + num;
	}

	// 重写扫码广播消息接收事件
	private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isScaning = false;
			soundpool.play(soundid, 1, 1, 0, 0, 1);
			mVibrator.vibrate(100);
			// Only the first length bytes of the extra are text; a missing length gives an empty
			// string.
			byte[] barcode = intent.getByteArrayExtra("barocode");
			int barocodelen = intent.getIntExtra("length", 0);
			barcodeStr = new String(barcode, 0, barocodelen);
			payMentplatFrom = SystemUtil.getPayChannel(OrderPayActivity.this,
					barcodeStr);
			// Decoding is stopped after each hit, so every further scan needs another tap on the
			// pay button.
			mScanManager.stopDecode();
			if (payMentplatFrom == null || payMentplatFrom.equals("")
					|| payMentplatFrom.equals("0")) {
				MessageBox.paintToast(OrderPayActivity.this, "请选择支付方式");
			} else {
				startPay(barcodeStr);
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		if (mScanManager != null) {
			mScanManager.stopDecode();
			isScaning = false;
		}
		// Paired with registerReceiver in onResume; unregistering a receiver that is not
		// registered throws, so the two calls must stay balanced.
		unregisterReceiver(mScanReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the scanner and the beep sound on every resume, setting output mode 0 before
		// any decoding starts.
		initScan();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCAN_ACTION);
		registerReceiver(mScanReceiver, filter);
	}

	private void initScan() {
		mScanManager = new ScanManager();
		mScanManager.openScanner();
		mScanManager.switchOutputMode(0);
		soundpool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
		soundid = soundpool.load("/etc/Scan_new.ogg", 1);
	}

	@Override
	public void onClick(View v) {
		openScan();
	}

	/**
	 * 打开扫描
	 */
	private void openScan() {
		// Runs on the UI thread, so the 100 ms pause briefly blocks input.
		mScanManager.stopDecode();
		isScaning = true;
		try {
			// 停止解码后稍等再重新开始
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mScanManager.startDecode();
	}

	/**
	 * 开始支付
	 * @param payScan 付款码
	 */
	private void startPay(String payScan) { // 请求收银台支付，得到返回结果
		// The mask stays up until onPostExecute calls stopLoad.
		loadMask.startLoad("正在支付,请稍等....");
		new PayMoney().execute(payScan);
	}

	/**
	 * 支付宝付款
	 * @param payScan 付款码
	 */
	private Tlvbean zhiFuBaoPay(String payScan){
		ZhiFuBaoPay zhiFuBaoPay = new ZhiFuBaoPay();
		return zhiFuBaoPay.Pay(totalFee, outTradeNo, subJect, payScan);
	}

	/**
	 * 微信付款
	 * @param payScan 付款码
	 */
	private Tlvbean weiXiPay(String payScan){
		WeiXinPay weiXinPay = new WeiXinPay();
		return weiXinPay.Pay(totalFee, outTradeNo, subJect, payScan);
	}

	/**
	 * 易付通
	 * @param payScan 付款码
	 */
	private Tlvbean yiPay(String payScan){
		YiPay yiPay = new YiPay();
		return yiPay.Pay(totalFee, outTradeNo, subJect, payScan);
	}
	
	/**
	 * 支付线程
	 */
	private class PayMoney extends AsyncTask<String, Void, Tlvbean>{

		@Override
		protected Tlvbean doInBackground(String... params) {
			Tlvbean tlvbean = null;
			try {
				// An unmatched channel code leaves tlvbean null, which onPostExecute reports as a
				// failed payment.
				if (payMentplatFrom.equals("3")) {// 3、支付宝
					tlvbean = zhiFuBaoPay(params[0]);
				} else if (payMentplatFrom.equals("1")) {// 1、微信
					tlvbean = weiXiPay(params[0]);
				} else if (payMentplatFrom.equals("5")) {// 5、易付通
					tlvbean = yiPay(params[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return tlvbean;
		}

		@Override
		protected void onPostExecute(Tlvbean result) {
			super.onPostExecute(result);
			loadMask.stopLoad();
			if (result != null) {
				// RETCODE "00" marks success: F1 is shown and the screen closes; any other code
				// shows RETMSG and keeps the screen for another scan.
				if (result.getRETCODE().equals("00")) {
					MessageBox.paintToast(OrderPayActivity.this, result.getF1());
					Time time = new Time();
					time.setToNow();
					time.format("%Y-%m-%d %H:%M:%S");
					OrderPayActivity.this.finish();
				} else {
					MessageBox.paintToast(OrderPayActivity.this,
							result.getRETMSG());
				}
			} else {
				MessageBox.paintToast(OrderPayActivity.this, "支付失败");
			}
		}
	}
}
