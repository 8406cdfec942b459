/*
 * Takes an amount passed in yuan in the "money" extra, lets the cashier check a coupon and then
 * charge a scanned pay code, and lists trades saved in the local database. A scanned code or a
 * typed coupon number enters through onActivityResult or onClick. A code that
 * SystemUtil.getPayChannel maps to no channel goes to couponpay (trade 92), whose reply reaches
 * myHandler and, on success, lowers actualFee and reopens the scanner. A code with a channel goes
 * to startPay and the PayMoney task. After a paid result the trade is stored, verification (trade
 * 91) writes the coupon off and the screen finishes; worker threads and the handler share the
 * amount, coupon, request and response fields.
 */
package com.meltavex.miyapay.activity.fastpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.activity.MainActivity;
import com.meltavex.miyapay.http.daoimpl.WeiXinPay;
import com.meltavex.miyapay.http.daoimpl.YiPay;
import com.meltavex.miyapay.http.daoimpl.ZhiFuBaoPay;
import com.meltavex.miyapay.http.tools.CouponHttpUtil;
import com.meltavex.miyapay.payutils.Tlvbean;
import com.meltavex.miyapay.shop.database.MyDataBase;
import com.meltavex.miyapay.utils.Constant;
import com.meltavex.miyapay.utils.HeadItem;
import com.meltavex.miyapay.utils.MD5Util;
import com.meltavex.miyapay.utils.SystemUtil;
import com.meltavex.miyapay.views.LoadMask;
import com.meltavex.miyapay.views.MessageBox;
import com.miya.Zxing.CaptureActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the screen and as the click listener for the back button, the two scan buttons and
 * the consume button.
 */
public class FastPayResultActivity extends Activity implements View.OnClickListener
{
	/** 返回按钮 */
	private ImageButton btn_back;
	private TextView txt_title;
	/** 输入金额TXT显示 */
	private TextView txt_money;

	/** 输入金额显示：主扫付款 */
	private TextView txt_zhu_fukuan;
	/** 输入金额显示：扫码付款 */
	private TextView txt_sao_fukuan;

	/** 支付方式 */
	private RadioGroup rg_group;
	/**
	 * onActivityResult clears all three and then checks the one matching the channel derived from
	 * the scanned code.
	 */
	private RadioButton rb_weizhifu;
	private RadioButton rb_zhifubao;
	private RadioButton rb_yizhifu;
	/** 支付平台【1:微信、3:支付宝、5:YiPay】 */
	private String payMentplatFrom = "0";

	private TextView tv_youhui;
	private TextView tv_actual;
	/**
	 * Its text is read as the coupon number by the consume button and receives a scanned code that
	 * is handled as a coupon; initData reads it once as the amount excluded from discount.
	 */
	private EditText et_no_preferential;
	private TextView tv_consume;
	private ListView lv_record;

	/** 订单金额 单位分 */
	private String totalFee = "";
	/**
	 * These two fields, couponYuan and couponCents are set only when a coupon check succeeds;
	 * until then both cent values are 0, so the totalFeeCents < couponCents test in
	 * onActivityResult is false.
	 */
	private double totalFeeYuan;
	private double totalFeeCents;
	/** 订单说明 */
	private String subJect = "";
	/** 订单号 */
	private String outTradeNo = "";

	private String market_id = "";
	private String shop_id = "";
	private String user_id = "";
	private String operator_id = "";

	/** 数据库 */
	private MyDataBase mDataBase = null;

	/** 输入的金额小数点整数 */
	private String intTotalFee;

	/** 返回的交易状态 */
	private String outtrade_state;
	/** 返回的订单金额 */
	private String gtotal_fee;

	/** 储存交易记录 */
	private ArrayList<Tlvbean> recordList = new ArrayList<Tlvbean>();

	/** 实际支付金额 */
	private String actualFee;
	/** 不参与优惠的金额 */
	private String no_preferential;
	/** 优惠券金额 */
	private double couponYuan;
	/**
	 * Unrounded yuan amount after the coupon, kept as a string so BigDecimal can round it into
	 * roundedActualFee.
	 */
	private String displayActualFee;
	private double couponCents;
	private String lastSignPair;

	/** 优惠券二维码 **/
	private String result;
	/** The coupon checked by trade 92; result is the pay code by the time it is written off. */
	private String couponNo;
	/** 优惠券接口请求参数 **/
	private String request;
	/** 优惠券序列号 */
	private String seq;
	/** 优惠券接口返回参数 **/
	private String response;

	private LoadMask loadMask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.miya_fast_pay_result_atv);

		/** 加载框 */
		loadMask = new LoadMask(this);

		mDataBase = new MyDataBase(this);

		// The database is opened first because initData, reached from here, queries it.
		intiView();
	}

	/** 初始化控件 */
	private void intiView()
	{
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("快速收款");
		txt_money = (TextView) findViewById(R.id.txt_money);
		rg_group = (RadioGroup) findViewById(R.id.rg_group);
		rb_weizhifu = (RadioButton) findViewById(R.id.rb_weizhifu);
		rb_zhifubao = (RadioButton) findViewById(R.id.rb_zhifubao);
		rb_yizhifu = (RadioButton) findViewById(R.id.rb_yizhifu);

		txt_zhu_fukuan = (TextView) findViewById(R.id.txt_zhu_fukuan);
		txt_zhu_fukuan.setOnClickListener(this);
		txt_sao_fukuan = (TextView) findViewById(R.id.txt_sao_fukuan);
		txt_sao_fukuan.setOnClickListener(this);

		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		tv_actual = (TextView) findViewById(R.id.tv_actual);
		
		et_no_preferential = (EditText) findViewById(R.id.et_no_preferential);
		et_no_preferential.setOnClickListener(this);
		tv_consume = (TextView) findViewById(R.id.tv_consume);
		tv_consume.setTextColor(Color.WHITE);
		tv_consume.setOnClickListener(this);
		
		lv_record = (ListView) findViewById(R.id.lv_record);
		mAdapter adapter = new mAdapter(this);
		lv_record.setAdapter(adapter);

		// Manual choice of channel; any later scan overwrites payMentplatFrom with the channel
		// derived from the code.
		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.rb_weizhifu)
				{
					payMentplatFrom = "1";
				}
				else if (checkedId == R.id.rb_zhifubao)
				{
					payMentplatFrom = "3";
				}
				else if (checkedId == R.id.rb_yizhifu)
				{
					payMentplatFrom = "5";
				}
			}
		});
		
		initData();
	}

	/**
	 * Built on the main thread, so messages posted by the coupon, pay and delay threads run here,
	 * where views may be changed. Codes: 1 leave for MainActivity, 2 coupon checked, 3 coupon
	 * rejected, 4 coupon written off.
	 */
	Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				finish();
				Intent intent = new Intent(FastPayResultActivity.this, MainActivity.class);
				startActivity(intent);
				break;
	 		case 2:
	 			String couponBonus = (String) msg.obj;
				// Read before the bonus test, so the sequence from the check is kept even when the
				// bonus is zero.
				seq = msg.getData().get("coupon_seq").toString();
				System.out.println("seq:"+seq);
	 			if ((couponBonus != null) && !couponBonus.equals("0"))
	 			{
	 				/** 订单金额单位元 */
	 				totalFeeYuan = Double.parseDouble(totalFee) / 100;
	 				
	 				couponYuan = Double.parseDouble(couponBonus) / 100;
	 				/** 实际应付金额 */
	 				double actualFeeYuan = totalFeeYuan - couponYuan;
	 				
	 				totalFeeCents = Double.parseDouble(totalFee);
	 				couponCents = Double.parseDouble(couponBonus);
	 				/** 实际应付金额 */
	 				double aCents = totalFeeCents - couponCents;
	 				// Example: totalFee "1234.0" and bonus "200" give 12.34 - 2.0 = 10.34 yuan for
	 				// display, rounded half-up to two places, while actualFee becomes "1034.0"
	 				// cents for the pay request.
	 				displayActualFee = String.valueOf(actualFeeYuan);
	 				BigDecimal b = new BigDecimal(displayActualFee);
					roundedActualFee = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
					
	 				actualFee = String.valueOf(aCents);
	 				System.out.println("else actualFee:"+actualFee);
	 				System.out.println("=========="+totalFeeCents);
	 				System.out.println("=========="+couponCents);
	 				// Equal amounts fall to the else branch, so the coupon must be strictly
	 				// smaller than the total.
	 				if(totalFeeCents > couponCents)//总金额大于优惠券金额
	 				{
	 					RelativeLayout.LayoutParams  layoutParams =  new RelativeLayout.LayoutParams(
                               ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	 					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	 					tv_youhui.setText("优惠金额: ￥" + couponYuan);
	 					tv_actual.setLayoutParams(layoutParams);
	 					tv_actual.setText("实际应付金额: ￥" + roundedActualFee);
	 					System.out.println("---------实际应付金额:"+roundedActualFee);
	 					
	 					MessageBox.msgBox(FastPayResultActivity.this, "优惠券" + couponYuan+  "元使用成功...请扫描付款码付款");
	 					
	 					// Reopens the scanner for the customer's pay code; its result comes back
	 					// through onActivityResult.
	 					Intent payintent=new Intent(FastPayResultActivity.this,CaptureActivity.class);
						startActivityForResult(payintent,1);
	 				}
	 				else
	 					MessageBox.paintToast(FastPayResultActivity.this, "总金额低于优惠券金额,无法使用此优惠券,请重新输入收款金额");
	 			}
	 			else
	 			{
	 				// With no bonus, the whole-cent total is charged; the return skips
	 				// super.handleMessage.
	 				actualFee = intTotalFee;
	 				System.out.println("actualFee:"+actualFee);
	 				MessageBox.paintToast(FastPayResultActivity.this, "优惠券金额为0元,使用失败");
	 				return;
	 			}
	 			break;
	 		case 3:
	 			MessageBox.paintToast(FastPayResultActivity.this, "优惠券使用失败...");
	 			break;
	 		case 4:
	 			MessageBox.paintToast(FastPayResultActivity.this, "优惠券核销成功...帮您省下" + couponYuan + "元");
	 			break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** 实付金额显示 */
	private double roundedActualFee;
	
	private double roundedNoPreferential;
	private void initData()
	{
		Cursor cursor = mDataBase.query();
		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				String outtrade_state = cursor.getString(cursor.getColumnIndex("outtrade_state"));
				String gtotal_fee = cursor.getString(cursor.getColumnIndex("gtotal_fee"));
				String outtrade_no = cursor.getString(cursor.getColumnIndex("outtrade_no"));
				String time = cursor.getString(cursor.getColumnIndex("date"));
				cursor.moveToNext();

				Tlvbean tlv = new Tlvbean();
				tlv.setF1(outtrade_state);
				
				double d = Double.parseDouble(gtotal_fee)/100;
				String sd = String.valueOf(d);
				tlv.setTOTAL_FEE(sd);
				
				tlv.setOUT_REQUEST_NO(outtrade_no);
				tlv.setTime(time);
				recordList.add(tlv);
			}
		}

		// Example: 12.34 gives totalFee "1234.0" and intTotalFee "1234"; a missing extra gives
		// 0.0, "0.0" and "0".
		double payMoney = getIntent().getDoubleExtra("money", 0.0);
		txt_money.setText(payMoney + "");
		totalFee = Math.round(100.0 * payMoney) + ".0";
		subJect = "MiYaPay";

		/** 简单生成订单号 */
		int num = (int) (Math.random() * 1000) + 1;
		outTradeNo = "MiYa" + System.currentTimeMillis() + num;
		intTotalFee = totalFee.substring(0, totalFee.lastIndexOf("."));

		// Roles other than "3" and "4" leave all four ids empty, and the empty strings then go
		// into signatures and requests.
		if (HeadItem.getInstance().getUserRole().equals("3"))
		{
			shop_id = "miyahz";

			operator_id = "888888";

			/** 用户账号 */
			user_id = HeadItem.getInstance().getAccount();

			/** 商户号 */
			market_id = HeadItem.getInstance().getMerchantId();
		}
		else if (HeadItem.getInstance().getUserRole().equals("4"))
		{
			shop_id = "miyahz";

			operator_id = HeadItem.getInstance().getPmnCode();

			user_id = HeadItem.getInstance().getShopId();

			/** 商户号 */
			market_id = HeadItem.getInstance().getMerchantId();
		}
		
		
		// Runs once at start-up, so it sees the box's initial text; when that is empty, actualFee
		// is the whole-cent total.
		no_preferential = et_no_preferential.getText().toString().trim();
		if(no_preferential.equals("") || no_preferential.length() == 0)
		{
			actualFee = intTotalFee;
		}
		else
		{
			BigDecimal b = new BigDecimal(no_preferential);
			roundedNoPreferential = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v)
	{
		// R's ids are not compile-time constants, so the switch runs on their position in this list.
		switch (java.util.Arrays.asList(R.id.btn_back, R.id.txt_zhu_fukuan, R.id.txt_sao_fukuan, R.id.tv_consume).indexOf(v.getId()))
		{
		case 0:
			finish();
			break;
		// Both scan buttons open the scanner with the same request code, so the result handler
		// cannot tell them apart and decides from the code itself.
		case 1: // 主扫付款
				// The box stays open while the scanner runs and is closed in onResume on return.
				MessageBox.msgBox(this, "正在打开摄像头，请稍等....");
				Intent payintent=new Intent(FastPayResultActivity.this,CaptureActivity.class);
				startActivityForResult(payintent,1);	
			break;
		case 2: // 扫码付款
				MessageBox.msgBox(this, "正在打开摄像头，请稍等....");
				Intent couponintent=new Intent(FastPayResultActivity.this,CaptureActivity.class);
				startActivityForResult(couponintent,1);	
			break;

		case 3: // 消费
			// The typed text replaces result, because couponpay signs and sends result as the
			// coupon number.
			String coupon_no = et_no_preferential.getText().toString().trim();
			if (coupon_no != null && !coupon_no.isEmpty())
			{
				result = coupon_no;
				couponpay();
			}
			else
			{
				MessageBox.paintToast(this, "优惠券号不能为空");
			}
			break;

		// indexOf gives -1 for any view not in the list, which lands here.
		default:
			break;
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{  
		// requestCode and resultCode are not checked; only the presence of data matters.
		if (data!=null) 
		{
			result = data.getExtras().get("result").toString();
			payMentplatFrom = SystemUtil.getPayChannel(this, result);
            System.out.println("payMentplatFrom:"+payMentplatFrom);
            rb_weizhifu.setChecked(false);
            rb_zhifubao.setChecked(false);
            rb_yizhifu.setChecked(false);
            
            if(payMentplatFrom.equals("3"))
            	rb_zhifubao.setChecked(true);
            else if(payMentplatFrom.equals("1"))
            	rb_weizhifu.setChecked(true);
            else if(payMentplatFrom.equals("5"))
            	rb_yizhifu.setChecked(true);

			// Example: before any coupon both cent values are 0, so a code mapped to channel 1 is
			// paid at once; after a check whose bonus exceeded the total, couponCents is larger
			// and every scan is sent as a coupon again.
			if( payMentplatFrom == null || payMentplatFrom.equals("") || payMentplatFrom.equals("0")  || totalFeeCents < couponCents)
			{
				et_no_preferential.setText(result);
				couponpay();
			}
			else
			{
				startPay(result);
			}
		}
	}  
	
	private String sortSignVerification()
	{
		// The pairs are sorted as whole name=value strings, giving cashier, coupon_no, coupon_seq,
		// marketid, out_trade_no, paymentplatform, pos_id, saas_id, total_fee, trade_no, version.
		// They are then joined with & and the key pair is appended before MD5. verification calls
		// this while building its body, so both read the same field values.
		String beforeSign = "out_trade_no="+outTradeNo+"&total_fee="+actualFee+"&coupon_no="+couponNo+"&coupon_seq="+seq+"&cashier="+operator_id+"&version=1.0&paymentplatform=0&saas_id="+shop_id+"&pos_id="+user_id+"&marketid="+market_id+"&trade_no=91";
		String[] states = beforeSign.split("&");
		StringBuilder sb = new StringBuilder();
		Arrays.sort(states);
		for (String s : states)
		{
			lastSignPair = s + "&";
			sb.append(s + "&");
		}
		
		sb.append("key=YOUR_SIGN_KEY");//user_key
		
		String str = sb.toString().trim();
		
		System.out.println("md5后1" + MD5Util.string2MD5(str));
		
		return MD5Util.string2MD5(str);
	}
	
	private String sortSignCouponpay()
	{
		// Unlike the trade 91 string, it has no coupon_seq pair, and coupon_no comes from result,
		// the code now being checked.
		String beforeSign = "out_trade_no="+outTradeNo+"&total_fee="+actualFee+"&coupon_no="+result+"&cashier="+operator_id+"&version=1.0&paymentplatform=0&saas_id="+shop_id+"&pos_id="+user_id+"&marketid="+market_id+"&trade_no=92";
		String[] states = beforeSign.split("&");
		StringBuilder sb = new StringBuilder();
		Arrays.sort(states);
		for (String s : states)
		{
			lastSignPair = s + "&";
			sb.append(s + "&");
		}
		
		sb.append("key=YOUR_SIGN_KEY");//user_key
		
		String str = sb.toString().trim();
		
		System.out.println("md5后" + MD5Util.string2MD5(str));
		
		return MD5Util.string2MD5(str);
	}

	/** 转义JSON字符串中的特殊字符 */
	private static String jsonEscape(String value)
	{
		// A null value becomes the text null inside the template's quotes, so the field is sent as
		// a string rather than JSON null.
		if (value == null)
		{
			return "null";
		}
		// quote adds enclosing quotes and escapes quotes, backslashes and control characters; the
		// substring drops the outer quotes because the template writes its own.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}
	
	private void couponpay()
	{
	couponNo = result;
	// Built on the calling thread before the worker starts; only coupon_no is escaped, and other
	// values are inserted as they are. request and response are fields also written by
	// verification.
	request = "{\"xml\":{\"request\":{\"trade_no\":\"92\",\"marketid\":\"" +market_id+ 
			  "\",\"operator_id\":\"\",\"pos_id\":\"" +user_id+ 
			  "\",\"saas_id\":\"" +shop_id+ 
			  "\",\"paymentplatform\":\"0\",\"version\":\"1.0\",\"cashier\":\"" +operator_id+ 
			  "\",\"password\":\""	+sortSignCouponpay()+ 
			  "\"},\"data\":{\"out_trade_no\":\"" +outTradeNo+ 
			  "\",\"total_fee\":\"" +actualFee+ 
			  "\",\"coupon_goods\":\"\",\"coupon_seq\":\"\",\"coupon_no\":\"" +jsonEscape(result)+ 
			  "\"}}}";
		
		Thread thread = new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				// The network call runs off the main thread; outcomes are handed to myHandler as
				// messages.
				response = CouponHttpUtil.SendRequest(Constant.aDD_URL,request);
				 try 
				 {
					JSONObject jsonObject = new JSONObject(response.trim());
					// Only 000000 and 999999 post a message; any other code ends the thread with
					// no message.
					if(jsonObject.get("is_success").toString().equals("000000"))
					{
						// A missing key makes get throw JSONException, which is caught below.
						String coupon_bonus = jsonObject.get("coupon_bonus").toString();
						String coupon_seq = jsonObject.get("coupon_seq").toString();
						Message msg = new Message();
						msg.obj = coupon_bonus;
						msg.what=2;
						Bundle bundle = new Bundle();
						bundle.putString("coupon_seq", coupon_seq);
						msg.setData(bundle);
						myHandler.sendMessage(msg);
					}
					else if(jsonObject.get("is_success").toString().equals("999999"))
					{
						Message msg = new Message();
						msg.what=3;
						myHandler.sendMessage(msg);
					}
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		});
		 thread.start();
	}
	
	private void verification()
	{
	// Uses seq and couponNo saved from the trade 92 reply and the current actualFee; PayMoney
	// calls it only after a successful payment.
	request = "{\"xml\":{\"request\":{\"trade_no\":\"91\",\"marketid\":\"" +market_id+ 
			  "\",\"operator_id\":\"\",\"pos_id\":\"" +user_id+ 
			  "\",\"saas_id\":\"" +shop_id+ 
			  "\",\"paymentplatform\":\"0\",\"version\":\"1.0\",\"cashier\":\"" +operator_id+ 
			  "\",\"password\":\""	+sortSignVerification()+ 
			  "\"},\"data\":{\"out_trade_no\":\"" +outTradeNo+ 
			  "\",\"total_fee\":\"" +actualFee+ 
			  "\",\"coupon_goods\":\"\",\"coupon_seq\":\"" +seq+ 
			  "\",\"coupon_no\":\"" +jsonEscape(couponNo)+ 
			  "\"}}}";
		
		Thread thread = new Thread(new Runnable() 
		{
			// One Message per runnable, sent exactly once on either branch.
			Message msg = new Message();
			@Override
			public void run()
			{
				response = CouponHttpUtil.SendRequest(Constant.aDD_URL,request);
				 try 
				 {
					JSONObject jsonObject = new JSONObject(response.trim());
					if(jsonObject.get("is_success").toString().equals("000000"))
					{
						msg.what=4;
						myHandler.sendMessage(msg);
					}
					else
					{
						// myHandler has no case for 5, so a failed write-off shows nothing.
						msg.what=5;
						myHandler.sendMessage(msg);
					}
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		});
		 thread.start();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		outTradeNo = null;
	}

	/** 发起支付 */
	private void startPay(String payScan)
	{
		if (isNetworkAvailable(this))
		{
			// The mask is stopped in PayMoney.onPostExecute.
			loadMask.startLoad("正在支付,请稍等....");
			new PayMoney().execute(payScan);
		}
		else
		{
			MessageBox.msgBox(this, "网络连接失败...请重新检查网络");
			// Waits one second so the message can be read, then message 1 finishes this screen and
			// opens MainActivity.
			new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try 
						{
							Thread.sleep(1000);
						} 
						catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 1;
						myHandler.sendMessage(msg);
					}
				}).start();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Closes the box opened before the scanner was launched, once this screen returns to the
		// front.
		MessageBox.closemsgBox();
	}

	/** 数据交互 */
	private class PayMoney extends AsyncTask<String, Void, Tlvbean>
	{
		@Override
		protected Tlvbean doInBackground(String... params)
		{
			// Stays null for channel 3, any unknown code or an exception; onPostExecute reports
			// null as an unsupported method.
			Tlvbean mTlv = null;
			try
			{
				if (payMentplatFrom.equals("3")) // 支付宝：暂不支持，不发起支付
				{
				}
				else if (payMentplatFrom.equals("1")) // 微信
				{
					mTlv = weiXiPay(params[0]);
				}
				else if (payMentplatFrom.equals("5")) // YiPay
				{
					mTlv = yiPay(params[0]);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return mTlv;
		}

		@Override
		protected void onPostExecute(Tlvbean result)
		{
			super.onPostExecute(result);
			loadMask.stopLoad();
			if (result != null)
			{
				// RETCODE "00" marks a completed payment; any other code shows the channel's
				// RETMSG.
				if (result.getRETCODE().equals("00")) // 支付成功
				{
					MessageBox.paintToast(FastPayResultActivity.this, result.getF1());
					outtrade_state = result.getF1();
					gtotal_fee = result.getTOTAL_FEE();

					Time time = new Time();
					time.setToNow();
					String paidAt = time.format("%Y-%m-%d %H:%M:%S");// 时间
					// Saves the channel's state text and fee with this screen's order number;
					// initData divides the fee by 100 when it lists records.
					mDataBase.inserttraderecord(outtrade_state, gtotal_fee, outTradeNo, paidAt);

					// Opens the next screen, sends the write-off, then finishes; the write-off
					// reply reaches myHandler after finish has been called.
					Intent intent = new Intent(FastPayResultActivity.this, FastPayActivity.class);
					FastPayResultActivity.this.startActivity(intent);
					verification();
					FastPayResultActivity.this.finish();
				}
				else
				{
					MessageBox.paintToast(FastPayResultActivity.this, result.getRETMSG());
				}
			}
			else
			{
				MessageBox.paintToast(FastPayResultActivity.this, "目前暂不支持此支付方式");
			}
		}
	}

	/**
	 * 判断网络是否可连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
		{
			return false;
		}
		else
		{
			// get all network info
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null)
			{
				for (int i = 0; i < info.length; i++)
				{
					// A single connected network is enough to return true.
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/** 调用支付宝支付接口 */
	private Tlvbean zhiFuBaoPay(String payScan)
	{
		ZhiFuBaoPay zhiFuBaoPay = new ZhiFuBaoPay();
		Tlvbean mTlv = zhiFuBaoPay.Pay(actualFee, outTradeNo, subJect, payScan);
		return mTlv;
	}

	/** 调用微信支付接口 */
	private Tlvbean weiXiPay(String payScan)
	{
		WeiXinPay weiXinPay = new WeiXinPay();
		// actualFee is in cents, either the whole-cent total such as "1234" or a discounted value
		// such as "1034.0".
		Tlvbean mTlv = weiXinPay.Pay(actualFee, outTradeNo, subJect, payScan);
		return mTlv;
	}

	/** 调用YiPay支付接口 */
	private Tlvbean yiPay(String payScan)
	{
		YiPay yiPay = new YiPay();
		Tlvbean mTlv = yiPay.Pay(actualFee, outTradeNo, subJect, payScan);
		return mTlv;
	}

	/** 交易记录的适配器 */
	class mAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public mAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * recordList is filled once in initData; payments made on this screen are saved to the
		 * database but not added to the list.
		 */
		public int getCount()
		{
			int size = 0;
			if (recordList.size() != 0 && recordList != null)
			{
				size = recordList.size();
			}
			else
			{
				size = 0;
			}
			return size;
		}

		public Object getItem(int position)
		{
			// Returns the position, not the record; getView reads recordList directly.
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			// A new row is inflated only when none is offered for reuse; its holder is kept in the
			// tag so a reused row skips the findViewById lookups.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.record_item, null);
				holder = new ViewHolder();
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_outtrade_no = (TextView) convertView.findViewById(R.id.tv_outtrade_no);
				holder.tv_total_fee = (TextView) convertView.findViewById(R.id.tv_total_fee);
				holder.tv_outtrade_state = (TextView) convertView.findViewById(R.id.tv_outtrade_state);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_time.setText("交易时间:  " + recordList.get(position).getTime());
			holder.tv_outtrade_no.setText("订单号:  " + recordList.get(position).getOUT_REQUEST_NO());
			holder.tv_total_fee.setText("交易金额:  " + recordList.get(position).getTOTAL_FEE());
			holder.tv_outtrade_state.setText("交易状态:  " + recordList.get(position).getF1());

			return convertView;
		}

		public final class ViewHolder
		{
			public TextView tv_time;
			public TextView tv_outtrade_no;
			public TextView tv_total_fee;
			public TextView tv_outtrade_state;
		}
	}
}
