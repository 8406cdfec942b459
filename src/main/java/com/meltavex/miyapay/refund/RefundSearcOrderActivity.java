/*
 * Lets an operator look up a paid order by its code and then refund part or all of it through the
 * ZhiFuBaoPay, WeiXinPay or YiPay client. The client is chosen with the radio group or derived
 * from a scanned code. A search runs PayMoney off the UI thread and setResult shows the reply;
 * only a reply with RETCODE "00" records oldOrder and oldFee. The refund button requires both
 * values, converts the typed amount to hundredths and runs RefundPayMoney, whose reply
 * setRefundResult shows and, on success, saves to MyDataBase. payMentplatFrom is shared by both
 * tasks and is read when each task runs, not when it is started.
 */
package com.meltavex.miyapay.refund;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.http.daoimpl.WeiXinPay;
import com.meltavex.miyapay.http.daoimpl.YiPay;
import com.meltavex.miyapay.http.daoimpl.ZhiFuBaoPay;
import com.meltavex.miyapay.payutils.Tlvbean;
import com.meltavex.miyapay.shop.database.MyDataBase;
import com.meltavex.miyapay.utils.SystemUtil;
import com.meltavex.miyapay.views.LoadMask;
import com.meltavex.miyapay.views.MessageBox;
import com.miya.Zxing.CaptureActivity;

public class RefundSearcOrderActivity extends Activity implements View.OnClickListener {
	private TextView txt_title ;
	private String titleString = "";
	private ImageButton btn_back;
	private TextView btn_right, btn_search,btn_refund;

	private EditText edt_code;
	private TextView tv_scan;

	private RadioGroup rg_group;
	private boolean isScaning = false;
	
	private EditText edt_refund_fee;
	
	private LinearLayout lay_refund_fee;
	
	private TextView txt_state, txt_fee, txt_order, txt_trade_no;

	/**
	 * Both stay empty until a query returns RETCODE "00". oldFee is in hundredths, as TOTAL_FEE
	 * is, and reFundOrder refuses to run while either is empty.
	 */
	private String oldOrder = "",oldFee="";
	private MyDataBase mDataBase = null;

	// 1,微信，3，支付宝，5，易支付
	private String payMentplatFrom = "0";
	/**
	 * Request code for the scanner activity; onActivityResult does not check it.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	private String barcodeStr;
	private String result;
	private LoadMask loadMask = null;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.miya_refund_order_atv);
		mDataBase = new MyDataBase(this);
		loadMask = new LoadMask(this);
		init();
	}

	public void init() {
		titleString = "退款主页";
		btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		txt_title = (TextView) this.findViewById(R.id.txt_title);
		txt_title.setText(titleString);

		btn_right = (TextView) this.findViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		btn_right.setText("");
		btn_right.setBackgroundResource(R.drawable.btn_confirm_src);
		btn_right.setOnClickListener(this);
		btn_right.setVisibility(View.VISIBLE);

		
		txt_state = (TextView) this.findViewById(R.id.txt_state);
		txt_fee = (TextView) this.findViewById(R.id.txt_fee);
		txt_order= (TextView) this.findViewById(R.id.txt_order);
		txt_trade_no= (TextView) this.findViewById(R.id.txt_trade_no);
		
		btn_search = (TextView) this.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		edt_code = (EditText) this.findViewById(R.id.edt_code);
		
		edt_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Any edit to the code clears the shown order details. It does not reset oldOrder or
			// oldFee, so a later refund still targets the last order that was queried
			// successfully.
			@Override
			public void afterTextChanged(Editable s) {
				clean();
				
			}
		});

		tv_scan = (TextView) this.findViewById(R.id.tv_scan);
		tv_scan.setOnClickListener(this);

		rg_group = (RadioGroup) findViewById(R.id.rg_group);
		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id that matches none of the three buttons leaves the previous channel
				// unchanged.
				if (checkedId == R.id.rb_weizhifu) {
					payMentplatFrom = "1";
				} else if (checkedId == R.id.rb_zhifubao) {
					payMentplatFrom = "3";
				} else if(checkedId == R.id.rb_yizhifu){
					payMentplatFrom = "5";
				}
			}
		});
		
		lay_refund_fee= (LinearLayout) this.findViewById(R.id.lay_refund_fee);
		edt_refund_fee= (EditText) this.findViewById(R.id.edt_refund_fee);
		btn_refund= (TextView) this.findViewById(R.id.btn_refund);
		btn_refund.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		SystemUtil.dismiKeyBorwd(this);
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.btn_search) {
			// Clearing first keeps the previous order's details off screen if the new query fails.
			clean();
			search();
		} else if (id == R.id.tv_scan) {
			MessageBox.msgBox(this, "正在打开摄像头，请稍等....");
			Intent intent = new Intent(RefundSearcOrderActivity.this,
					CaptureActivity.class);
			startActivityForResult(intent, FILECHOOSER_RESULTCODE);
		} else if (id == R.id.btn_refund) {
			clean();
			reFundOrder();
		}
	}

	private void search() {
		String code = edt_code.getText().toString().trim();
		// trim() has already run, so a code of only spaces counts as empty here.
		if (code == null || code.equals("")) {
			MessageBox.paintToast(this, "订单号不能为空");
		} else if (payMentplatFrom == null || payMentplatFrom.equals("")
				|| payMentplatFrom.equals("0")) {
			MessageBox.paintToast(this, "请选择支付方式");
		} else {
			startSearchOrder(code);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// The scanner puts the code in the "result" extra. The channel is derived from the
			// code itself and overrides the radio choice without changing which button is checked.
			result = data.getExtras().get("result").toString();
			edt_code.setText(result);
			payMentplatFrom = SystemUtil.getPayChannel(this, result);
		}
	}

	/** 开始查询订单
	 * @param payScan
	 */
	private void startSearchOrder(String payScan) {
		// The mask is stopped in PayMoney.onPostExecute, on success and on failure alike.
		loadMask.startLoad("正在查询,请稍等....");
		new PayMoney().execute(payScan);
	}

	/** 支付宝查询
	 * @param payScan
	 * @return
	 */
	private Tlvbean zhiFuBaoPay(String payScan) {
		ZhiFuBaoPay zhiFuBaoPay = new ZhiFuBaoPay();
		Tlvbean result = zhiFuBaoPay.paySearch(payScan);
		return result;
	}

	/**微信查询
	 * @param payScan
	 * @return
	 */
	private Tlvbean weiXiPay(String payScan) {
		WeiXinPay weiXinPay = new WeiXinPay();
		Tlvbean result = weiXinPay.paySearch(payScan);
		return result;
	}

	/** 易支付查询
	 * @param payScan
	 * @return
	 */
	private Tlvbean yiPay(String payScan){
		YiPay yiPay = new YiPay();
		Tlvbean yiPayScan = yiPay.paySearch(payScan);
		return yiPayScan;
	}
	
	private class PayMoney extends AsyncTask<String, Void, Tlvbean> {

		@Override
		protected Tlvbean doInBackground(String... params) {
			Tlvbean tlvbean = null;
			try {
				// Runs on a background thread. A channel other than "1", "3" or "5", or any
				// exception thrown by the client, ends with null, which onPostExecute reports as a
				// failed query.
				if (payMentplatFrom.equals("3")) {
					tlvbean = zhiFuBaoPay(params[0]);
				} else if (payMentplatFrom.equals("1")) {
					tlvbean = weiXiPay(params[0]);
				}else if(payMentplatFrom.equals("5")){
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
				setResult(result);
			} else {
				MessageBox.paintToast(RefundSearcOrderActivity.this, "查询失败");
			}
		}
	}

	/** 清空订单信息
	 *
	 */
	private void clean(){
		txt_state.setText("订单状态：");
		txt_fee.setText("订单金额：");
		txt_order.setText("订单号：");
		txt_trade_no.setText("交易号：");
	}
	
	private void setResult(Tlvbean tlvbean) {
		// Only a successful reply replaces oldOrder and oldFee; after a failed one the values from
		// the previous success stay in place. F1 is shown as a toast in both cases.
		if (tlvbean.getRETCODE() != null && tlvbean.getRETCODE().equals("00")) {
			oldOrder = tlvbean.getOUT_REQUEST_NO();
			oldFee = tlvbean.getTOTAL_FEE();
			
			MessageBox.paintToast(this, tlvbean.getF1());
		} else {
			MessageBox.paintToast(this, tlvbean.getF1());
		}
		
		txt_state.setText("订单状态："+tlvbean.getF1());
		String feeStr = tlvbean.getTOTAL_FEE();
		txt_fee.setText("订单金额：");
		if (feeStr != null) {
			try {
				// TOTAL_FEE is in hundredths, so "1250" is shown as 12.5元. A value that does not
				// parse leaves the label with no amount.
				double FeeDou = Double.parseDouble(feeStr) / 100;
				txt_fee.setText("订单金额：" + FeeDou + "元");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
				
		txt_order.setText("订单号："+tlvbean.getOUT_REQUEST_NO());
		txt_trade_no.setText("交易号："+tlvbean.getTRADE_NO());
	}

	
	/** 退款的地方
	 *
	 */
	private void reFundOrder(){
		if (oldOrder == null || oldOrder.equals("")) {
			MessageBox.paintToast(this, "请先查询订单");
			return;
		}
		
		if (oldFee == null || oldFee.equals("")) {
			MessageBox.paintToast(this, "请先查询订单");
			return;
		}
		
		
		String reFeeString = edt_refund_fee.getText().toString().trim();
		if (reFeeString == null || reFeeString.equals("")) {
			MessageBox.paintToast(this, "请输入退款金额");
			return;
		}
		
		// oldFee is already in hundredths, while the typed amount is in yuan and is scaled by 100
		// and rounded. For example, "12.5" becomes 1250, which is rejected if oldFee is "1000".
		double oldReFeeDou = Double.parseDouble(oldFee);
		
		double reFeeDou = Math.round(Double.parseDouble(reFeeString)*100);
		
		if(reFeeDou>oldReFeeDou){
			MessageBox.paintToast(this, "退款金额不能大于订单总金额");
			return;
		}
		
		
		// The refund fee is sent as whole fen, e.g. "1250". "001" is passed as the last argument.
		startRefundOrder(oldOrder,oldFee,""+(long)reFeeDou,"001");
	}
	

	/** 退钱啦
	 * @param payScan
	 */
	private void startRefundOrder(String payScan,String totleFee,String reFundFee,String edtNumber) {
		loadMask.startLoad("正在退款,请稍等....");
		// The arguments are passed as order, refund fee, total fee, number, which differs from
		// this method's parameter order; RefundPayMoney indexes params to match.
		new RefundPayMoney().execute(payScan,reFundFee,totleFee,edtNumber);
	}

	/** 支付宝退钱啦
	 * @param payScan
	 * @return
	 */
	private Tlvbean zhiFuBaoPayRefund(String payScan,String reFundFee) {
		ZhiFuBaoPay zhiFuBaoPay = new ZhiFuBaoPay();
		Tlvbean result = zhiFuBaoPay.payRefund(payScan,reFundFee);
		return result;
	}

	/**微信退钱啦
	 * @param payScan
	 * @return
	 */
	private Tlvbean weiXiPayRefund(String payScan,String totleFee,String reFundFee ,String edtNumber) {
		WeiXinPay weiXinPay = new WeiXinPay();
		Tlvbean result = weiXinPay.payRefund(payScan,totleFee,reFundFee,edtNumber);
		return result;
	}

	/** 易退钱
	 * @param payScan
	 * @return
	 */
	private Tlvbean yiPayRefund(String payScan,String reFundFee){
		YiPay yiPay = new YiPay();
		Tlvbean yiPayScan = yiPay.payRefund(payScan,reFundFee);
		return yiPayScan;
	}
	
	private class RefundPayMoney extends AsyncTask<String, Void, Tlvbean> {

		@Override
		protected Tlvbean doInBackground(String... params) {
			Tlvbean tlvbean = null;
			try {
				// ZhiFuBaoPay and YiPay get only the order and the refund fee, while WeiXinPay
				// also needs the total fee and the number.
				if (payMentplatFrom.equals("3")) {
					tlvbean = zhiFuBaoPayRefund(params[0],params[1]);
				} else if (payMentplatFrom.equals("1")) {
					// params: order, refund fee, total fee, number
					tlvbean = weiXiPayRefund(params[0],params[2],params[1],params[3]);
				}else if(payMentplatFrom.equals("5")){
					tlvbean = yiPayRefund(params[0],params[1]);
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
				setRefundResult(result);
			} else {
				MessageBox.paintToast(RefundSearcOrderActivity.this, "退款失败");
			}
		}
	}
	
	private void setRefundResult(Tlvbean tlvbean) {
		txt_state.setText("订单状态："+tlvbean.getF1());
		String feeStr = tlvbean.getTOTAL_FEE();
		txt_fee.setText("订单金额：");
		if (feeStr != null) {
			try {
				double FeeDou = Double.parseDouble(feeStr) / 100;
				txt_fee.setText("订单金额：" + FeeDou + "元");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
				
		txt_order.setText("订单号："+tlvbean.getOUT_REQUEST_NO());
		txt_trade_no.setText("交易号："+tlvbean.getTRADE_NO());
		
		// On success the returned F1 is saved as outtrade_state in the row keyed by oldOrder. The
		// refund button is then disabled, so this screen cannot send a second refund for the
		// order. On failure it stays enabled.
		if ("00".equals(tlvbean.getRETCODE())) {
			
			MessageBox.paintToast(this, "退款成功");
		
			String outtrade_state = tlvbean.getF1();
			
			ContentValues values = new ContentValues();
			values.put("outtrade_state", outtrade_state);
			mDataBase.update(values, oldOrder);
			
			btn_refund.setEnabled(false);
			btn_refund.setBackgroundResource(R.drawable.btn_initiative_grey);
		} else {
			MessageBox.paintToast(this, "退款失败");
		}
	}

	/**
	 * Handles a scan broadcast carrying the code bytes in "barocode" and their count in "length".
	 * It fills the code field and derives the channel the same way onActivityResult does.
	 */
	private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isScaning = false;
			byte[] barcode = intent.getByteArrayExtra("barocode");
			int barocodelen = intent.getIntExtra("length", 0);
			// Decodes the first length bytes with the platform default charset; a missing "length"
			// gives 0 and so an empty code.
			barcodeStr = new String(barcode, 0, barocodelen);
			edt_code.setText(barcodeStr);
			isScaning = false;
			payMentplatFrom = SystemUtil.getPayChannel(
					RefundSearcOrderActivity.this, barcodeStr);
			
		}

	};
}
