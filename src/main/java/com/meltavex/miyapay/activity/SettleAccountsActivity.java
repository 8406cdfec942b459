/*
 * Lists the recorded sales of the logged-in cashier and sends them to a receipt printer. onCreate
 * reads the cashier id, opens MyDataBase and calls initview, then initdata. initdata writes every
 * row for that cashier into tv_show and puts the counts for two payment-type tags into tv_paytype.
 * Tapping btn_select queries the rows again, joins them into one text and passes it to
 * PrintBillService. The printer's reply comes back as a broadcast caught by mPrtReceiver, which is
 * registered in onResume and dropped in onPause. The same two callbacks also read and store a
 * saved position and value in the SprinterPrefs file.
 */
package com.meltavex.miyapay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.bean.shopInfo;
import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.service.PrintBillService;
import com.meltavex.miyapay.shop.database.MyDataBase;

import java.util.ArrayList;
import java.util.List;

public class SettleAccountsActivity extends Activity implements
		View.OnClickListener {
	private MyDataBase mDataBase = null;
	private List<shopInfo> shopInfoarr = null;
	private shopInfo mShopInfo;
	private TextView tv_show;
	private Button btn_select;
	private String message;
	// 向小票打印机发送广播事件
	private static final String PRNT_ACTION = "android.prnt.message";

	/**
	 * Preference file and keys for a saved selection; readSpinnerPrefsState and
	 * writeSpinnerPrefsState use these together with mSpinnerSelectPosition and
	 * mSpinnerSelectValue.
	 */
	private static final String SPINNER_PREFERENCES_FILE = "SprinterPrefs";
	private static final String SPINNER_SELECT_POSITION_KEY = "spinnerPositions";
	private static final String SPINNER_SELECT_VAULE_KEY = "spinnerValue";

	private int mSpinnerSelectPosition;
	private String mSpinnerSelectValue;

	private static final String[] mTempThresholdTable = {// 温度表
	"80", "75", "70", "65", "60", "55", "50", "45", "40", "35", "30", "25",
			"20", "15", "10", "5", "0", "-5", "-10", "-15", "-20", "-25",
			"-30", "-35", "-40" };
	// 定义默认精度值
	private static final int DEF_SPINNER_SELECT_POSITION = 6;
	/**
	 * Default value taken from the table by index: position 6 gives "50".
	 */
	private static final String DEF_SPINNER_SELECT_VAULE = mTempThresholdTable[DEF_SPINNER_SELECT_POSITION];
	private TextView tv_shopname;// 商品名称
	private TextView tv_price;// 商品价格
	private TextView tv_quantity;// 商品数量
	private TextView tv_subTotal;// 合计
	private TextView tv_userid;// 收营员编号
	private TextView tv_date;// 时间
	private TextView tv_outtradeno;// 交易流水号
	private TextView tv_paytype;// 支付方式
	private TextView tv_paytype2;// 支付方式
	/**
	 * Per-row scratch fields, overwritten for each row read in initdata and onClick; after a loop
	 * they hold the values of the last row.
	 */
	private String message2;
	private String userid;
	private String outtradeno;
	private String date;
	private String subTotal;
	private String paytype;
	private String quantity;
	private String price;
	private String shopname;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settle_accounts);
		// The login stores the cashier as USER_ID in the invoice store, falling back to "". This
		// value filters every record query on this screen.
		name = SettingManager
				.getInstance()
				.invoiceNoReadSetting(SettingManager.USER_ID, name, "")
				.toString();
		mDataBase = new MyDataBase(this);
		shopInfoarr = new ArrayList<shopInfo>();
		mShopInfo = new shopInfo();
		initview();
		initdata();
	}

	private void initdata() {
		// The query is limited to the cashier read in onCreate; the empty fallback name is passed
		// through as it is.
		Cursor cursor = mDataBase.query(name);
		StringBuffer sb = new StringBuffer();

		StringBuffer sb1 = new StringBuffer();
		// moveToFirst returns false on an empty cursor, which skips the loop and leaves tv_show
		// empty.
		if (cursor.moveToFirst())
			while (!cursor.isAfterLast()) {
				userid = cursor.getString(cursor.getColumnIndex("userid"));
				outtradeno = cursor.getString(cursor
						.getColumnIndex("outtradeno"));
				System.out.println("--------outtradeno-----------"
						+ outtradeno);
				date = cursor.getString(cursor.getColumnIndex("date"));
				paytype = cursor.getString(cursor.getColumnIndex("paytype"));
				shopname = cursor.getString(cursor.getColumnIndex("name"));
				price = cursor.getString(cursor.getColumnIndex("price"));
				quantity = cursor.getString(cursor.getColumnIndex("quantity"));
				subTotal = cursor.getString(cursor.getColumnIndex("subTotal"));
				// Only tags "3" and "1" get their own names, and any other tag gets the generic
				// label; a null paytype column throws NullPointerException at equals.
				if (paytype.equals("3")) {
					paytype = "支付宝支付";
				} else if (paytype.equals("1")) {
					paytype = "微信支付";
				} else {
					paytype = "其它支付方式";
				}

				// The cursor can advance before the text is built because this row's values were
				// already copied into the fields.
				cursor.moveToNext();
				// Here message holds only the current row; the running list is built in sb, one
				// block per row.
				message = "收营员编号: \r" + userid + "\n时间: \r" + date
						+ "\n交易流水号: \r" + outtradeno + "\n支付方式: \r"
						+ paytype + "\n商品名称: \r" + shopname + "\n价格: \r"
						+ price + "\n数量: \r" + quantity + "\n合计\r"
						+ subTotal;
				System.out.println("============" + message);

				sb.append(message + "\n");
			}
		mDataBase.close();
		tv_show.setText(sb);

		// The per-tag counts come from separate queries for "3" and "1". message2 and tv_paytype
		// carry the same wording, except that message2 ends with an extra line break.
		long aliPaycount = mDataBase.querytradetype("3");
		System.out.println("]]]]]]]]]]]]]]]]]" + aliPaycount);
		long weixiPaycount = mDataBase.querytradetype("1");
		System.out.println("]]]]]]]]]]]]]]]]]" + weixiPaycount);

		message2 = "当日支付宝交易成交笔数为：" + aliPaycount + "笔\r\n" + "当日微信成交笔数为："
				+ weixiPaycount + "笔\r\n";
		tv_paytype.setText("当日支付宝交易成交笔数为：" + aliPaycount + "笔\r\n" + "当日微信成交笔数为："
				+ weixiPaycount + "笔");
		tv_paytype.setTextColor(Color.RED);
		mDataBase.close();

	}

	private void sbUtils(String str) {
		StringBuffer strB = new StringBuffer(str);
		ArrayList al = new ArrayList();
		al.add(str);
		for (int i = 0; i < strB.length(); i++) {

		}
		System.out.println("原字符串为:" + str + "\n" + "新字符串为:" + strB);
		System.out.print("重复的字符为:");
		for (int j = 0; j < al.size(); j++)
			System.out.print(al.get(j) + ",");
	}

	private void initview() {
		btn_select = (Button) findViewById(R.id.btn_select);
		// Color.parseColor turns the #RRGGBB string into an opaque color.
		btn_select.setBackgroundColor(Color.parseColor("#FF8C00"));
		btn_select.setOnClickListener(this);
		tv_show = (TextView) findViewById(R.id.tv_show);
		// The ids cross over: tv_paytype is bound to tv_paytype1 and tv_paytype2 to tv_paytype,
		// and initdata writes the counts to the first.
		tv_paytype = (TextView) findViewById(R.id.tv_paytype1);

		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_outtradeno = (TextView) findViewById(R.id.tv_outtradeno);
		tv_paytype2 = (TextView) findViewById(R.id.tv_paytype);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_quantity = (TextView) findViewById(R.id.tv_quantity);
		tv_subTotal = (TextView) findViewById(R.id.tv_subTotal);

	}

	@Override
	public void onClick(View view) {
		// Every row read is appended to message, and the whole text is sent to print. If no row was
		// ever read, here or in initdata, message is null and the toast is shown instead.
		if (view.getId() == R.id.btn_select) {
			message = null;
			// A fresh cursor starts before the first row, so moveToNext alone walks every row from
			// the first.
			Cursor cursor = mDataBase.query(name);
			while (cursor.moveToNext()) {
				userid = cursor.getString(cursor.getColumnIndex("userid"));
				outtradeno = cursor.getString(cursor
						.getColumnIndex("outtradeno"));
				date = cursor.getString(cursor.getColumnIndex("date"));
				paytype = cursor.getString(cursor.getColumnIndex("paytype"));
				shopname = cursor.getString(cursor.getColumnIndex("name"));
				price = cursor.getString(cursor.getColumnIndex("price"));
				quantity = cursor.getString(cursor.getColumnIndex("quantity"));
				subTotal = cursor.getString(cursor.getColumnIndex("subTotal"));
				if (paytype.equals("3")) {
					paytype = "支付宝支付";
				} else if (paytype.equals("1")) {
					paytype = "微信支付";
				} else {
					paytype = "其它支付方式";
				}
				// Rows after the first are joined with a blank line: two rows give the first
				// block, then "\n\n", then the second block.
				message = (message == null ? "" : message + "\n\n") + "收营员编号: \r" + userid + "\n时间: \r" + date
						+ "\n交易流水号: \r" + outtradeno + "\n支付方式: \r"
						+ paytype + "\n商品名称: \r" + shopname + "\n价格: \r"
						+ price + "\n数量: \r" + quantity + "\n合计\r"
						+ subTotal;
			}
			mDataBase.close();
			if (message != null && message.length() > 0) {
				doprintwork(message);
			} else {
				Toast.makeText(this, "请输入需打印信息！", Toast.LENGTH_SHORT).show();
			}
		}

	}

	void doprintwork(String msg) {
		Intent intentService = new Intent(this, PrintBillService.class);
		// PrintBillService gets the text under the extra key "SPRT"; each tap starts the service
		// with a new intent.
		intentService.putExtra("SPRT", msg);
		startService(intentService);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 打印服务广播消息
		IntentFilter intentFilter = new IntentFilter();
		// Registration here and removal in onPause must stay paired, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		intentFilter.addAction(PRNT_ACTION);
		// 可以通过注册广播判断指令发送成功与否
		registerReceiver(mPrtReceiver, intentFilter);

		// Restores the saved selection each time the screen comes back; onPause writes it out
		// again.
		readSpinnerPrefsState(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mPrtReceiver);

		// 写入设置的精度值
		writeSpinnerPrefsState(this);
	}

	private BroadcastReceiver mPrtReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a ret of -1 is handled, and it shows the out-of-paper toast; a missing extra
			// reads as 0 and is ignored.
			if (intent.getIntExtra("ret", 0) == -1) {
				Toast.makeText(SettleAccountsActivity.this, "缺纸！！！",
						Toast.LENGTH_SHORT).show();
			}
		};

	};

	/**
	 * 读取Sprinter Density精度状态
	 */
	private boolean readSpinnerPrefsState(Context c) {
		SharedPreferences sharedPrefs = c.getSharedPreferences(
				SPINNER_PREFERENCES_FILE, Context.MODE_PRIVATE);
		mSpinnerSelectPosition = sharedPrefs.getInt(
				SPINNER_SELECT_POSITION_KEY, DEF_SPINNER_SELECT_POSITION);
		mSpinnerSelectValue = sharedPrefs.getString(SPINNER_SELECT_VAULE_KEY,
				DEF_SPINNER_SELECT_VAULE);
		// Reports whether a position was ever stored, so a caller can tell a saved value from the
		// default; onResume ignores it.
		return sharedPrefs.contains(SPINNER_SELECT_POSITION_KEY);
	}

	/**
	 * 存储Sprinter Density精度状态
	 */
	private boolean writeSpinnerPrefsState(Context c) {
		SharedPreferences sharedPrefs = c.getSharedPreferences(
				SPINNER_PREFERENCES_FILE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPrefs.edit();

		editor.putInt(SPINNER_SELECT_POSITION_KEY, mSpinnerSelectPosition);
		editor.putString(SPINNER_SELECT_VAULE_KEY, mSpinnerSelectValue);

		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

}
