/*
 * An Android screen shows a web page and turns certain page navigations into point-of-sale
 * actions. A URL carrying a JSON payload sets the amount, order number and payment method, then
 * starts the barcode scanner. A finish URL voids the order and closes the screen. A scanned code
 * arrives by broadcast and goes to an AsyncTask that calls one of three payment classes chosen by
 * payMentplatFrom; on success it announces the payment over UDP, advances the stored invoice
 * number, records the order in the database and closes. A magnetic card reader reports through a
 * Handler, and a read card number is shown and sent over UDP. The scanner, reader and receiver are
 * set up in onResume and released in onPause.
 */
package com.meltavex.miyapay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.device.ScanManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.http.daoimpl.WeiXinPay;
import com.meltavex.miyapay.http.daoimpl.YiPay;
import com.meltavex.miyapay.http.daoimpl.ZhiFuBaoPay;
import com.meltavex.miyapay.payutils.Tlvbean;
import com.meltavex.miyapay.service.MagReadService;
import com.meltavex.miyapay.shop.database.MyDataBase;
import com.meltavex.miyapay.utils.UdpUtil;
import com.meltavex.miyapay.views.LoadMask;
import com.meltavex.miyapay.views.MessageBox;

import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewInfoActivity extends Activity implements View.OnClickListener {

	public static String WebUrl = "web_url";
	private WebView webView;
	private String homepageUrl = "";
	private String titleString = "";
	private ImageButton btn_back;
	private LinearLayout lay_load;
	private TextView txt_title;
	private TextView btn_right;
	private EditText et_invoiceNo;
	private TextView tv_invoiceNo;
	private TextView tv_vipcardNo;
	private TextView tv_vipcardNoShow;
	private MagReadService mReadService;
	private SoundPool soundpool = null;
	private int soundid;
	private Vibrator mVibrator;
	/**
	 * Selected payment method as a string; "0", null or empty means none is chosen and scans are
	 * refused, while "3", "1" and "5" pick the payment class in PayMoney.
	 */
	private String payMentplatFrom = "0";
	/**
	 * Order number of the current payment, set by UnData and sent with the payment, the database
	 * records and the UDP message.
	 */
	public static String outTradeNo = "";
	private String totalFee = "";
	private String subJect = "";
	private LoadMask loadMask = null;
	private MyDataBase mDataBase = null;
	private String userid;
	private String invoiceNostr;
	/**
	 * Invoice number parsed from settings; it is incremented and written back after each
	 * successful payment.
	 */
	private int invoiceNo;
	private ToneGenerator tg = null;
	private String track1;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_webview_activity);
		loadMask = new LoadMask(WebViewInfoActivity.this);
		mDataBase = new MyDataBase(WebViewInfoActivity.this);
		init();
		// Codes posted here: 0 shows the loading layout, 1 and -1 hide it, and 2 to 5 come from
		// the card reader and update the status label, with 4 carrying the card data under
		// "track1" in its Bundle.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						lay_load.setVisibility(View.VISIBLE);
						break;
					case 1:
						lay_load.setVisibility(View.GONE);
						break;
					case -1:
						lay_load.setVisibility(View.GONE);
						break;
					case 2:
						updateAlert("初始化读卡器失败!", 2);
						break;
					case 3:
						updateAlert("请刷会员卡!", 2);
						break;
					case 4:
						updateAlert("读卡成功!", 1);
						beep();
						Bundle bundle = msg.getData();
						track1 = bundle.getString("track1");
						// The card number is sent on its own thread because the UDP send is
						// network I/O and cannot run on the main thread; track1 is stored before
						// the thread starts so the runnable can read it.
						Thread mCardThread = new Thread(mCardRunnable);
						mCardThread.start();
						tv_vipcardNoShow.setText(track1);
						break;
					case 5:
						updateAlert("检测磁卡成功!", 1);
						break;
					}

				}
				super.handleMessage(msg);
			}
		};
		// The handler must exist before loadurl, because an offline device makes loadurl post -1
		// to it.
		lay_load.setVisibility(View.VISIBLE);
		loadurl(webView, homepageUrl);
		// The reader gets the handler so its results arrive on the main thread; it is started and
		// stopped in onResume and onPause.
		mReadService = new MagReadService(this, handler);

	}

	/**
	 * 提示声音
	 */
	private void beep() {
		if (tg != null) {
			tg.startTone(43);
		}
	}

	private Handler handler;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void init() {
		try {
			mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			titleString = getIntent().getStringExtra("titleString");
			homepageUrl = getIntent().getStringExtra("urlString");
			// An empty or non-numeric stored value makes parseInt throw, which lands in the catch
			// at the end and finishes the activity.
			invoiceNostr = SettingManager.getInstance().invoiceNoReadSetting(
					SettingManager.INVOICE_NO, invoiceNostr, "").toString()
					.trim();
			invoiceNo = Integer.parseInt(invoiceNostr);
			userid = SettingManager.getInstance().invoiceNoReadSetting(
					SettingManager.USER_ID, userid, "").toString();

			btn_back = (ImageButton) findViewById(R.id.btn_back);
			btn_back.setOnClickListener(this);

			txt_title = (TextView) findViewById(R.id.txt_title);
			txt_title.setText(titleString);
			btn_right = (TextView) findViewById(R.id.btn_right);
			btn_right.setOnClickListener(this);
			btn_right.setVisibility(View.GONE);

			lay_load = (LinearLayout) findViewById(R.id.lay_load);

			et_invoiceNo = (EditText) findViewById(R.id.et_invoiceNo);
			et_invoiceNo.setVisibility(View.GONE);
			tv_invoiceNo = (TextView) findViewById(R.id.tv_invoiceNo);
			tv_invoiceNo.setText("发票起始号码为:" + invoiceNo);
			tv_invoiceNo.setTextColor(Color.parseColor("#FF8C00"));
			tv_invoiceNo.setVisibility(View.VISIBLE);

			EditText et_invoiceNototal = (EditText) findViewById(R.id.et_invoiceNototal);
			et_invoiceNototal.setVisibility(View.GONE);
			EditText et_invoiceCode = (EditText) findViewById(R.id.et_invoiceCode);
			et_invoiceCode.setVisibility(View.GONE);
			Button btn_commit = (Button) findViewById(R.id.btn_commit);
			btn_commit.setVisibility(View.GONE);
			tv_vipcardNo = (TextView) findViewById(R.id.tv_vipcardNo);
			tv_vipcardNo.setVisibility(View.VISIBLE);

			tv_vipcardNoShow = (TextView) findViewById(R.id.tv_vipcardNoShow);
			tv_vipcardNoShow.setVisibility(View.VISIBLE);

			tg = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);

			webView = (WebView) findViewById(R.id.wv);
			webView.getSettings().setJavaScriptEnabled(true);
			// Every URL the page navigates to is consumed here, because the method always returns
			// true, so the WebView never loads it itself and only pages loaded through loadurl are
			// shown.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A URL containing the JSON marker carries payment data; the fixed start URL
					// only rearms the scanner; a finish URL cancels the order.
					if (url.contains("miyapayjson")) {
						UnData(url);
					} else if (url.equals("http://shop.example/?start=1")) {
						openScan();
					} else if (url.contains("pay.html?finish=0")) {
						System.out.println("这里执行url" + url);
						try {
							// mScanManager is created in onResume, so this path relies on the
							// activity having been resumed.
							mScanManager.stopDecode();
							ExecutorService exec = Executors
									.newCachedThreadPool();
							exec.execute(new CancleOrder());
							// Stores the finish URL under "mUrl" in the private "delete"
							// preferences file before the screen closes.
							SharedPreferences sp = getSharedPreferences(
									"delete", 0);
							SharedPreferences.Editor editor = sp.edit();
							String mUrl = "http://shop.example/coupon/paytest/pay.html?finish=0";
							editor.putString("mUrl", mUrl);
							editor.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
						finish();
					}

					return true;
				}

				@Override
				public void doUpdateVisitedHistory(WebView view, String url,
						boolean isReload) {
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					lay_load.setVisibility(View.GONE);
				}
			});
			webView.setWebChromeClient(new MyWebChromeClient());
			lay_load.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}
	}

	/**
	 * 提示信息
	 * 
	 * @param mesg 提示内容
	 * @param type 2 为错误提示
	 */
	private void updateAlert(String mesg, int type) {
		if (type == 2) {
			tv_vipcardNo.setBackgroundColor(Color.RED);
		} else {
			tv_vipcardNo.setBackgroundColor(Color.GREEN);
		}
		tv_vipcardNo.setText(mesg);
	}

	public static final int FILECHOOSER_RESULTCODE = 1;

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			// Hides the loading layout once loading reaches 100 percent, alongside onPageFinished,
			// which does the same.
			if (progress >= 100) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// Back first steps back through the web history and finishes the activity only when there
		// is none; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return flag ? flag : super.onKeyDown(keyCode, event);
	}

	public void loadurl(WebView view, String url) {
		// With no active available network the page is not loaded and the loading layout is hidden
		// by message -1.
		if (!isNetworkAvailable()) {
			handler.sendEmptyMessage(-1);
		} else {
			view.loadUrl(url);
		}
	}

	/**
	 * 检查网络
	 * 
	 * @return
	 */
	public boolean isNetworkAvailable() {
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				flag = ni.isAvailable();
			}
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_back) {
			finish();

		} else if (i == R.id.btn_right) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases everything set up in onResume; the receiver must have been registered there, as
		// unregistering an unknown receiver throws IllegalArgumentException.
		mReadService.stop();
		if (mScanManager != null) {
			mScanManager.stopDecode();
			isScaning = false;
		}
		unregisterReceiver(mScanReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new ScanManager is created on every resume and drives both the scanner and the scan
		// receiver.
		initScan();
		mReadService.start();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCAN_ACTION);
		registerReceiver(mScanReceiver, filter);
	}

	private ScanManager mScanManager;
	private static final String SCAN_ACTION = "urovo.rcv.message";

	private void initScan() {
		mScanManager = new ScanManager();
		mScanManager.openScanner();
		mScanManager.switchOutputMode(0);
		// One stream at a time is enough for the scan sound, which is loaded from a device file
		// and played on each scan.
		soundpool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
		soundid = soundpool.load("/etc/Scan_new.ogg", 1);
	}

	/*** MAC地址 */
	private String mBluetoothAddr = "02:00:00:00:00:01";

	private static BluetoothDevice remoteDevice = null;

	private boolean isScaning = false;

	/*** 扫描二维码结果 */
	private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The scan arrives as bytes plus a length, and only the first length bytes become the
			// code string, decoded with the platform default charset.
			isScaning = false;
			soundpool.play(soundid, 1, 1, 0, 0, 1);
			mVibrator.vibrate(100);
			byte[] barcode = intent.getByteArrayExtra("barocode");
			int barocodelen = intent.getIntExtra("length", 0);
			barcodeStr = new String(barcode, 0, barocodelen);
			mScanManager.stopDecode();
			// Paying waits until a method has been set by UnData; otherwise the user is only told
			// to choose one.
			if (payMentplatFrom == null || payMentplatFrom.equals("")
					|| payMentplatFrom.equals("0")) {
				MessageBox.paintToast(WebViewInfoActivity.this, "请选择支付方式");
			} else {
				startPay(barcodeStr);
			}
		}
	};

	private String barcodeStr;

	private void UnData(String payString) {
		try {
			// The URL is decoded as GBK and split at '?', and the part after it is parsed as JSON
			// holding a "miyapayjson" object. For example,
			// "...?{"miyapayjson":{"payMentplatFrom":"1","totalFee":"10","subJect":"a","outTradeNo":"N1"}}"
			// selects method 1 with fee "10" and sets subJect to the prefix plus "N1".
			String[] spStrings = URLDecoder.decode(payString, "GBK").split("\\?");
			if (spStrings.length > 0) {
				JSONObject jsonObject = new JSONObject(spStrings[1])
						.getJSONObject("miyapayjson");
				payMentplatFrom = jsonObject.getString("payMentplatFrom");
				totalFee = jsonObject.getString("totalFee");
				subJect = jsonObject.getString("subJect");
				outTradeNo = jsonObject.getString("outTradeNo");
				// The subject read from the JSON is replaced by a fixed prefix followed by the
				// order number.
				subJect = "商户" + outTradeNo;
				openScan();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void openScan() {
		// Stops any decode in progress and waits briefly before starting a new one, so the scanner
		// restarts cleanly.
		mScanManager.stopDecode();
		isScaning = true;
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mScanManager.startDecode();
	}

	private void startPay(String payScan) {
		loadMask.startLoad("正在支付,请稍等....");
		// The loading mask stays up until onPostExecute stops it.
		new PayMoney().execute(payScan);
	}

	private Tlvbean zhiFuBaoPay(String payScan) {
		ZhiFuBaoPay zhiFuBaoPay = new ZhiFuBaoPay();
		return zhiFuBaoPay.Pay(totalFee, outTradeNo, subJect, payScan);
	}

	private Tlvbean weiXiPay(String payScan) {
		WeiXinPay weiXinPay = new WeiXinPay();
		return weiXinPay.Pay(totalFee, outTradeNo, subJect, payScan);
	}

	private Tlvbean yiPay(String payScan) {
		YiPay yiPay = new YiPay();
		return yiPay.Pay(totalFee, outTradeNo, subJect, payScan);
	}

	/**
	 * Runs the payment call off the main thread; a method value other than "3", "1" or "5", or any
	 * exception, leaves the result null, which onPostExecute reports as a failure.
	 */
	private class PayMoney extends AsyncTask<String, Void, Tlvbean> {
		@Override
		protected Tlvbean doInBackground(String... params) {
			Tlvbean tlvbean = null;
			try {
				if (payMentplatFrom.equals("3")) {
					tlvbean = zhiFuBaoPay(params[0]);
				} else if (payMentplatFrom.equals("1")) {
					tlvbean = weiXiPay(params[0]);
				} else if (payMentplatFrom.equals("5")) {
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
				// Only the return code "00" counts as success; any other code shows the returned
				// message and keeps the screen open so the user can scan again.
				if (result.getRETCODE().equals("00")) {
					ExecutorService exec = Executors.newCachedThreadPool();
					exec.execute(new Payment());
					// The invoice number is advanced and persisted once per successful payment, so
					// the next screen starts from the following number.
					invoiceNo++;
					SettingManager.getInstance().invoiceNoWriteSetting(
							SettingManager.INVOICE_NO, String.valueOf(invoiceNo));
					MessageBox.paintToast(WebViewInfoActivity.this,
							result.getF1());
					Time time = new Time();
					time.setToNow();
					// Local time in the form year-month-day hours:minutes:seconds, stored with the
					// user, order and method.
					String str = time.format("%Y-%m-%d %H:%M:%S");
					mDataBase.insertIDinfo(userid, outTradeNo, payMentplatFrom,
							str);
					mDataBase.insertShopinfo(outTradeNo);
					finish();
				} else {
					MessageBox.paintToast(WebViewInfoActivity.this,
							result.getRETMSG());
				}
			} else {
				MessageBox.paintToast(WebViewInfoActivity.this, "支付失败");
			}
		}

	}

	/**
	 * Sends {"Launch":"Mobile","CorR":"Payment","Content":{Amount,Media,SerialNo}} as UTF-8 over
	 * UDP, reading the activity's fee, method and order fields at run time.
	 */
	private class Payment implements Runnable {
		@Override
		public void run() {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Launch", "Mobile");
				jsonObject.put("CorR", "Payment");
				JSONObject conenJsonObject = new JSONObject();
				conenJsonObject.put("Amount", totalFee);
				conenJsonObject.put("Media", payMentplatFrom);
				conenJsonObject.put("SerialNo", outTradeNo);
				jsonObject.put("Content", conenJsonObject);
				byte[] data = jsonObject.toString().getBytes("UTF-8");
				UdpUtil.getInstance().sendUDP(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Sends a VoidTransaction message with no Content, used when the page signals that the order
	 * is finished unpaid.
	 */
	private class CancleOrder implements Runnable {
		@Override
		public void run() {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Launch", "Mobile");
				jsonObject.put("CorR", "VoidTransaction");
				byte[] data = jsonObject.toString().getBytes("UTF-8");
				UdpUtil.getInstance().sendUDP(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends a ProcessCustomerCard message whose Content holds the card data the handler stored in
	 * track1.
	 */
	Runnable mCardRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Launch", "Mobile");
				jsonObject.put("CorR", "ProcessCustomerCard");
				JSONObject conenJsonObject = new JSONObject();
				conenJsonObject.put("Cardnumber", track1);
				jsonObject.put("Content", conenJsonObject);
				byte[] data = jsonObject.toString().getBytes("UTF-8");
				UdpUtil.getInstance().sendUDP(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
