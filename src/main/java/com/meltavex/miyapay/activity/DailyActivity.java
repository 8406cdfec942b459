/*
 * Shows a daily settlement report of card and wallet transactions for the logged-in account. The
 * user picks a date on three wheels inside a popup, and the shared scroll listener stores the
 * picked date in birthday. The start button runs MyTask, which calls getData off the UI thread to
 * post a signed form request to a URL chosen by user role ("3" or "4"). It then parses the JSON
 * reply on the UI thread into RecordInfo rows that mAdapter lists. TotalDaily posts a signed XML
 * request, pulls count and fee totals from the XML reply and hands them through a Message to
 * handler, which writes them into two text views; initData must fill the account identifiers
 * before any request is built.
 */
package com.meltavex.miyapay.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.bean.RecordInfo;
import com.meltavex.miyapay.datepicker.wheelview.OnWheelScrollListener;
import com.meltavex.miyapay.datepicker.wheelview.WheelView;
import com.meltavex.miyapay.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.meltavex.miyapay.utils.Constant;
import com.meltavex.miyapay.utils.DailySignUtil;
import com.meltavex.miyapay.utils.DecimalconversionUtil;
import com.meltavex.miyapay.utils.HeadItem;
import com.meltavex.miyapay.utils.MD5Util;
import com.meltavex.miyapay.views.LoadMask;
import com.meltavex.miyapay.views.MessageBox;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own click listener for the back, calendar and start buttons, which onClick tells
 * apart by view id.
 */
public class DailyActivity extends Activity implements View.OnClickListener{

	private static final String TAG = "DailyActivity";
	private LoadMask loadMask = null;
	private HttpPost httpRequest = null;
	private List<NameValuePair> params = null;
	private HttpResponse httpResponse;
	private String request;
	private String merchant_id="";//商户号
	private String shop_id="";//门店号
	private String user_id="";//子商户号
	private String operator_id="";//操作员号
	private ListView lv_daily;
	private Button bt_start;
	private ImageButton btn_back;
	private TextView txt_title,tv_acttotalcount,tv_acttotalfee,tv_acttotalrecount,tv_acttotalrefee;
	private List<RecordInfo> recordInfos;
	private LayoutInflater inflater = null;
	private PopupWindow popupWindow;
	private mAdapter adapter;
	private LinearLayout ll_data;
	/**
	 * The starting date fields: mMonth is zero-based (1 - 1 = 0 means January), so getDataPick
	 * adds 1 back; only mYear actually seeds a wheel position.
	 */
	private int mYear = 2016;
	private int mMonth = 1 - 1;
	private int mDay = 1;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	/**
	 * Keeps the last requested date between requests; getData replaces it with birthday whenever a
	 * date has been picked.
	 */
	private String date;//请求时间
	private String curDate;//系统时间。当前时间
	private String birthday;//选择时间
	private View mInflate;
	/**
	 * Appended as the last field of the MD5 input in getData and never sent as a form field of its
	 * own.
	 */
	private String signkey = "YOUR_SIGN_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atv_daily);
		loadMask = new LoadMask(this);
		// initview also runs initData and builds the picker, which sets curDate, so both are ready
		// before the first click can start a request.
		initview();
	}


	//视图的初始化和参数的传递
	private void initview() {
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_title.setText("日结报表");
		tv_acttotalfee=(TextView) findViewById(R.id.tv_acttotalfee);
		tv_acttotalcount=(TextView) findViewById(R.id.tv_acttotalcount);
		tv_acttotalrefee=(TextView) findViewById(R.id.tv_acttotalrefee);
		tv_acttotalrecount=(TextView) findViewById(R.id.tv_acttotalrecount);
		bt_start=(Button) findViewById(R.id.bt_start);
		bt_start.setOnClickListener(this);
		// Fills merchant_id, user_id and operator_id, which getData and TotalDaily read.
		initData();
		lv_daily=(ListView) findViewById(R.id.lv_daily);
		ImageView btn_calendar=(ImageView) findViewById(R.id.btn_calendar);
		btn_calendar.setVisibility(View.VISIBLE);
		btn_calendar.setOnClickListener(this);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The popup content hosts the wheel picker built by getDataPick, added into ll_data.
		mInflate = inflater.inflate(R.layout.act_datepickermain, null);
		ll_data=(LinearLayout) mInflate.findViewById(R.id.ll_data);
		ll_data.addView(getDataPick());
		popupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);// 加上后可以响应返回键
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(000000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		popupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * Holds the wheel layout that getDataPick inflates and returns.
	 */
	View view = null;
	/**
	 * // 获得日期型
	 * @return
	 */
	private View getDataPick() {
		// Calendar.MONTH is zero-based, so norMonth adds 1: on day 7 of month index 2 of 2016,
		// curDate becomes "2016-03-07".
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int nMonth = c.get(Calendar.MONTH);//从0开始
		int norDay = c.get(Calendar.DATE);
		System.out.print("nMonth:"+nMonth);
		System.out.print("norDay:"+norDay);
		int norMonth = nMonth+1;
		String strMonth="0"+norMonth;
		DailyActivity.this.curDate=String.format("%d-%02d-%02d", norYear, norMonth, norDay);
		// The year wheel covers 2016 up to ten years past the current year.
		int maxYear = norYear+10;

		int curYear = mYear;
		int curMonth = mMonth+1;
		int curDay = mDay;

		view = inflater.inflate(R.layout.wheel_date_picker, null);
		year = (WheelView) view.findViewById(R.id.year);
		// Index 0 of the year wheel is 2016, so a year maps to index year - 2016; the same offset
		// is reversed in the scroll listener.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 2016, maxYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The first day adapter is sized from mYear and mMonth + 1, i.e. January's 31 entries,
		// until a scroll rebuilds it for the chosen month.
		initDay(curYear, curMonth);
		day.setCyclic(true);

		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		day.setVisibleItems(7);

		// Positions are the value minus the wheel's first value: the year comes from mYear, while
		// month and day start at today.
		year.setCurrentItem(curYear-2016);
		month.setCurrentItem(norMonth-1);
		day.setCurrentItem(norDay-1);

		System.out.print("curMonth:"+curMonth);
		System.out.print("curDay:"+curDay);

		day.addScrollingListener(scrollListener);
		return view;
	}
	/**
	 * 获取天数
	 * @param year
	 * @param month
	 * @return
	 */
	private int getDay(int year, int month) {
		// A year divisible by 4 counts as leap: 2020 gives February 29 days, 2017 gives 28.
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		// The default of 30 covers April, June, September and November.
		int day = 30;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		}
		return day;
	}
	/**
	 * 初始化天
	 * @param year
	 * @param month
	 */
	private void initDay(int year, int month) {
		// Replaces the day wheel's adapter with 1 through the month's length, printed as two
		// digits.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}
	/**
	 * One listener is attached to all three wheels, so each wheel's scroll end recomputes the day
	 * range and the picked date.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}
		public void onScrollingFinished(WheelView wheel) {
			// Wheel indices are turned back into values: year index 3 gives 2019, month index 1
			// gives February.
			int n_year = DailyActivity.this.year.getCurrentItem() + 2016;// 初始化year

			System.out.println("n_year:"+n_year);

			int n_month = DailyActivity.this.month.getCurrentItem() + 1;//初始化month
			// Rebuilds the day wheel so February shows 28 or 29 entries before the day index is
			// read below.
			initDay(n_year, n_month); 
			// Builds yyyy-MM-dd with zero padding: year index 0, month index 2 and day index 8
			// give "2016-03-09".
			birthday = new StringBuilder() 
					.append((DailyActivity.this.year.getCurrentItem() + 2016)).append("-") 
					.append((DailyActivity.this.month.getCurrentItem() + 1) < 10 ? "0" + (DailyActivity.this.month.getCurrentItem() + 1) : (DailyActivity.this.month.getCurrentItem() + 1)).append("-") 
					.append((DailyActivity.this.day.getCurrentItem() + 1) < 10 ? "0" + (DailyActivity.this.day.getCurrentItem() + 1) : (DailyActivity.this.day.getCurrentItem() + 1)).toString();
		}
	};
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Fixed value, used only as saasid in TotalDaily.
		shop_id = "miyahz";
		// Role "3" takes the account as user_id with a fixed cashier; role "4" takes the shop id
		// and the PMN code; any other role leaves all three as empty strings.
		if(HeadItem.getInstance().getUserRole().equals("3")){
			operator_id ="888888";
			user_id = HeadItem.getInstance().getAccount();
			merchant_id = HeadItem.getInstance().getMerchantId();
		}//临时商户账户
		else if(HeadItem.getInstance().getUserRole().equals("4")){
			operator_id =HeadItem.getInstance().getPmnCode();
			user_id = HeadItem.getInstance().getShopId();
			merchant_id = HeadItem.getInstance().getMerchantId();
		}//门店账户角色
	}

	/**
	 * Runs on MyTask's background thread: settles the date, builds role-specific form fields and
	 * an MD5 sign, posts them to path and returns the body text.
	 */
	private String getData(String path) {
		// A picked date wins; with none, the first request uses curDate, while a later one keeps
		// the previous date and copies curDate into birthday.
		if(date!=null && date.length()!=0){
			if(birthday!=null && birthday.length() != 0){ 
				date = birthday;
			}else{
				birthday = curDate;
			}
		}else{
			date = birthday != null && birthday.length() != 0 ? birthday : curDate;
		}
		//根据请求的是商户和门店 做判断生成请求参数
		//请求返回报表
		String results = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		if(HeadItem.getInstance().getUserRole().equals("3")){
			int page = 1;
			// The sign input is the fields in this fixed order, each led by "&", e.g.
			// "&merchant_id=M1&time=2016-03-09&page=1&signkey=…", hashed and upper-cased.
			String siginSubStr = "&merchant_id="+merchant_id+"&time="+date+"&page="+page+"&signkey="+signkey;
			String sign = MD5Util.string2MD5(siginSubStr).toUpperCase();
			Log.i(TAG, "POST request");
			NameValuePair params0 = new BasicNameValuePair("merchant_id",merchant_id);//商户号
			NameValuePair params2 = new BasicNameValuePair("time",date );//查询那一天的
			NameValuePair params1 = new BasicNameValuePair("page",page+"");
			NameValuePair param5 = new BasicNameValuePair("sign",sign);
			nameValuePairs.add(params0);
			nameValuePairs.add(params2);
			nameValuePairs.add(params1);
			nameValuePairs.add(param5);}

		else if(HeadItem.getInstance().getUserRole().equals("4")){
			// Only page 1 is ever requested.
			int page = 1;
			//门店账户请求商户拉去日报数据
			String siginSubStr = "&shop_id="+user_id+"&merchant_id="+merchant_id+"&time="+date+
					"&page="+page+"&signkey="+signkey;
			String sign = MD5Util.string2MD5(siginSubStr).toUpperCase();
			Log.i(TAG, "POST request");
			NameValuePair params0 = new BasicNameValuePair("merchant_id",merchant_id);//商户号
			NameValuePair params5 = new BasicNameValuePair("shop_id", user_id);//门店号
			NameValuePair params4 = new BasicNameValuePair("sign",sign);
			NameValuePair params2 = new BasicNameValuePair("time",date);
			NameValuePair params1 = new BasicNameValuePair("page",page+"");
			NameValuePair params6 = new BasicNameValuePair("cashier",operator_id);
			nameValuePairs.add(params5);
			nameValuePairs.add(params0);
			nameValuePairs.add(params2);
			nameValuePairs.add(params1);
			nameValuePairs.add(params4);
			nameValuePairs.add(params6);
		}
		for(int i =0;i<nameValuePairs.size();i++){
		Log.i(TAG, nameValuePairs.get(i).toString());
		}

		try {
			// 添加请求参数到请求对象
			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs);
			HttpPost httpPost = new HttpPost(path);
			httpPost.setEntity(entity);

			// 发送请求并等待响应
			HttpClient httpClient = new DefaultHttpClient();
			// A blocking call, which is why getData runs inside an AsyncTask.
			HttpResponse response = httpClient.execute(httpPost);

			// 没有响应时返回null
			if (response == null) {
				return null;
			} else {
				// 读返回数据
				InputStream is = response.getEntity().getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(is));

				String line = "";

				// readLine drops line breaks, so the lines are joined with no separator.
				while ((line = in.readLine()) != null) {
					results += line;
				}


			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(results);
		return results;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_calendar) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				// Toggles the picker, shown below the calendar icon and shifted 27 pixels down.
				popupWindow.showAsDropDown(v,0, 27);
			}
		} else if (id == R.id.bt_start) {
			// The progress box opened here is closed by MyTask.onPostExecute or by handler.
			MessageBox.msgBox(this, "正在获取日结数据,请稍后.....");
			// The URL depends on role; any other role starts no task.
			if(HeadItem.getInstance().getUserRole().equals("3")){
			new MyTask().execute(Constant.SHOPLISTDAILY_URL);//商户
			}else if(HeadItem.getInstance().getUserRole().equals("4")){
				new MyTask().execute(Constant.MERCHANTLISTDAILY_URL);//门店
			}
		} else if (id == R.id.btn_back) {
			finish();//activity退出
		}
	}

	/**
	 * Takes the request URL as its single parameter and returns the raw reply text.
	 */
	class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			/**
			 * 这里面进行网络请求
			 */
			String results = getData(params[0]);
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject jsonObject;
			try{
				// An empty or non-JSON reply throws JSONException, caught below, leaving the list
				// as it was.
				jsonObject = new JSONObject(result);// 将json字符串转换成json对象
				// 状态码
				String code = jsonObject.getString("code");// 200
				// Codes other than 400 and 401 fall through to the same parsing as 200.
				if(code.equals("200")){
					MessageBox.paintToast(DailyActivity.this, "报表数据加载成功！");
				}else if(code.equals("400")){
					MessageBox.paintToast(DailyActivity.this, "缺少参数");
					return;
				}else if(code.equals("401")){
					MessageBox.paintToast(DailyActivity.this, "签名错误");
					return;
				}
				MessageBox.closemsgBox();
				// getJSONArray throws if the reply has no "result" key.
				JSONArray jsonArray = jsonObject.getJSONArray("result");//jsonArray如果从网络请求拉去有数据，不为null，长度不为0
				if(jsonArray.length()==0 || jsonArray== null){//如果没有数据，jsonArray不为null ,长度为0
					MessageBox.paintToast(DailyActivity.this, "无当日交易数据");
				}
				recordInfos=new ArrayList<RecordInfo>();
				// Each element needs all five keys; a missing one throws and the previous adapter
				// stays in place.
				for (int i = 0; i < jsonArray.length(); i++) {
					// 通过jsonArray.getJSONObject()可以获取到每个对象
					String out_id = jsonArray.getJSONObject(i).getString("out_id");// 获取对象的属性
					String date = jsonArray.getJSONObject(i).getString("date");// 获取对象的属性
					String type = jsonArray.getJSONObject(i).getString("type");// 获取对象的属性
					String paymentplatform = jsonArray.getJSONObject(i).getString("paymentplatform");
					String total_fee = jsonArray.getJSONObject(i).getString("total_fee");
					// 转换交易的金额为角，分为元
					String mFee= DecimalconversionUtil.Decimalconversion(total_fee);

					RecordInfo recordInfo = new RecordInfo();

					recordInfo.setDATE(date);
					recordInfo.setOUT_ID(out_id);
					recordInfo.setTOTAL_FEE(mFee);
					recordInfo.setPAYMENTPLATFORM(paymentplatform);
					recordInfo.setTYPE(type);

					recordInfos.add(recordInfo);
				}

				// A fresh adapter is built for every reply, replacing the old rows.
				adapter = new mAdapter(DailyActivity.this, recordInfos);
				lv_daily.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				MessageBox.closemsgBox();
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Blocking network work for the totals; results go to handler because views may only be
	 * changed on the UI thread.
	 */
	public class TotalDaily implements Runnable{
		@Override
		public void run() {

			String signKey = null;
			// The same fields as the XML body go into the map that DailySignUtil signs; the
			// resulting sign is sent as the password element.
			Map<String, String> map=new HashMap<String, String>();
			map.put("version", "1.0");
			map.put("saasid",DailyActivity.this.shop_id);
			map.put("marketid",DailyActivity.this.merchant_id);
			map.put("userid",DailyActivity.this.user_id);
			map.put("cashier",DailyActivity.this.operator_id);
			map.put("paymentplatform", "YD");
			map.put("serveicetype", "C");
			signKey = DailySignUtil.getSign(map,"YOUR_DAILY_SIGN_KEY");
			System.out.println("signKey:"+signKey);
			// Body shape:
			// <xml><request>…fields…<password>sign</password></request><data></data></xml>.
			StringBuilder xml = new StringBuilder();
			xml.append("<xml><request><version>1.0</version>");
			xml.append("<saasid>");
			xml.append(DailyActivity.this.shop_id);
			xml.append("</saasid>");
			xml.append("<marketid>"+DailyActivity.this.merchant_id+"</marketid>");
			xml.append("<userid>"+DailyActivity.this.user_id+"</userid>");
			xml.append("<cashier>");
			xml.append(DailyActivity.this.operator_id);
			xml.append("</cashier>");
			xml.append("<paymentplatform>YD</paymentplatform>");
			xml.append("<serveicetype>C</serveicetype>");
			xml.append("<password>"+signKey+"</password></request><data></data></xml>");
			String count = null;
			String total_fee = null;
			String retotal_fee = null;
			String recount = null;
			OutputStream outSTr =null;
			HttpURLConnection conn=null;
			try {
				byte[] xmlbyte = xml.toString().getBytes("UTF-8"); 
				URL url = new URL(Constant.TOTALDAILY_URL);
				conn = (HttpURLConnection) url.openConnection();
				// Connect timeout of 12000 ms, i.e. 12 seconds.
				conn.setConnectTimeout(12000);
				conn.setDoOutput(true);// 允许对外输出数据
				conn.setDoInput(true);
				conn.setUseCaches(false);     //不缓存
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
				conn.setRequestProperty("Charset", "UTF-8");
				// The length is the UTF-8 byte count, not the character count, since non-ASCII
				// characters take several bytes.
				conn.setRequestProperty("Content-Length", String.valueOf(xmlbyte.length));
				conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				outSTr = conn.getOutputStream();
				outSTr.write(xmlbyte);
				outSTr.flush();
				outSTr.close();
				// Any non-200 status throws into the outer catch, so no message is sent and the
				// totals stay unchanged.
				if(conn.getResponseCode() != 200){
					throw new RuntimeException("请求url失败");	
				}
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream out=new ByteArrayOutputStream();    
				byte[] buf=new byte[1024];    
				int len=0;    
				// The whole body is gathered in 1024-byte chunks and decoded once, so a multibyte
				// character split across chunks stays intact.
				while((len=is.read(buf))!=-1){    
					out.write(buf,0,len);    
				}  
				String result = out.toString("UTF-8"); 
				System.out.println(result);
				out.close();

				XmlPullParser mParser = Xml.newPullParser(); 
				try {

					mParser.setInput(new StringReader(result));   
					int eventType = mParser.getEventType();
					// On a start tag with one of the four names, next() moves to its content and
					// getText reads it; a tag seen again overwrites the earlier value.
					while (eventType != XmlPullParser.END_DOCUMENT) {    
						if(eventType==XmlPullParser.START_TAG){ 
							if("recount".equals(mParser.getName())){
								mParser.next();
								recount = mParser.getText();
							}else if("count".equals(mParser.getName())) {  
								mParser.next();
								count = mParser.getText();
							}

							else if("total_fee".equals(mParser.getName())) {
								mParser.next();
								total_fee = mParser.getText();
							}else if("retotal_fee".equals(mParser.getName())){
								mParser.next();
								retotal_fee = mParser.getText();
							}
						}
						eventType = mParser.next();
					}

				} catch (XmlPullParserException e) {    
					e.printStackTrace(); 
					System.out.println(e);
				} catch (IOException e) {    
					e.printStackTrace();  
					System.out.println(e);
				}

				// what = 1 is the only code handler acts on.
				Message msg1 = new Message();
				Bundle b1 = new Bundle();// 存放数据     
				b1.putString("count", count);
				b1.putString("total_fee",total_fee);
				b1.putString("retotal_fee",retotal_fee);
				b1.putString("recount",recount);
				msg1.setData(b1);
				msg1.what=1;
				handler.sendMessage(msg1);


			}catch (Exception e) {
				System.out.println(e);
			}
		}	
	}

	/**
	 * Built on the thread that creates the activity, so handleMessage runs there and may update
	 * views.
	 */
	private Handler handler= new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				//请求返回的数据解析
				MessageBox.closemsgBox();

				String count = msg.getData().get("count").toString();
				String recount = msg.getData().get("recount").toString();
				String retotal_fee = msg.getData().get("retotal_fee").toString();
				String total_fee = msg.getData().get("total_fee").toString();
				String strtotal_fee =null;
				// Converts cents to yuan rounded half-up to two places: "1005" gives 10.05,
				// "12345" gives 123.45.
				double dtotal_fee = Double.parseDouble(total_fee)/100.0;
				double f1 = new BigDecimal(dtotal_fee).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				strtotal_fee= String.valueOf(f1); 
				tv_acttotalfee.setText("总交易金额为:"+strtotal_fee+"元");//总交易金额
				tv_acttotalcount.setText("总交易笔数:"+count+"笔");//总交易笔数
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Row data is read from the activity's recordInfos, which onPostExecute replaces with a new
	 * list before building each adapter.
	 */
	class mAdapter extends BaseAdapter {

		LayoutInflater inflater;
		private List<RecordInfo> data;

		public mAdapter(Context context, List<RecordInfo> recordInfos) {
			this.inflater = LayoutInflater.from(context);
			data = recordInfos;
		}

		@Override
		public int getCount() {
			return (recordInfos != null || recordInfos.size() > 0) ? recordInfos
					.size() : recordInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return recordInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// The row layout is inflated once per recycled view; its five text views are cached in
			// the tag and reused by later calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.record_item, null);
				holder = new ViewHolder();
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_outtrade_no = (TextView) convertView.findViewById(R.id.tv_outtrade_no);
				holder.tv_total_fee = (TextView) convertView.findViewById(R.id.tv_total_fee);
				holder.tv_outtrade_state = (TextView) convertView.findViewById(R.id.tv_outtrade_state);
				holder.tv_payment = (TextView) convertView.findViewById(R.id.tv_payment);
				holder.tv_payment.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_time.setText("消费时间:" + recordInfos.get(position).getDATE());
			holder.tv_outtrade_no.setText("交易订单号:" + recordInfos.get(position).getOUT_ID());
			holder.tv_total_fee.setText("交易金额:" + recordInfos.get(position).getTOTAL_FEE()+"元");
			// Type "p" is shown as payment; any other type is labelled refund.
			if(recordInfos.get(position).getTYPE().equals("p")){
				holder.tv_outtrade_state.setText("交易类型:"+"  "+"支付");
			}else{
				holder.tv_outtrade_state.setText("交易类型:"+"  "+"退款");	
			}

			// Platform code "1" gets its own label; every other code gets the generic one.
			if(recordInfos.get(position).getPAYMENTPLATFORM().equals("1")){
				holder.tv_payment.setText("交易平台:"+" 微信支付");
			}else{
				holder.tv_payment.setText("交易平台:"+" 其它交易平台");
			}
			return convertView;
		}

		/**
		 * Caches a row's text views so getView skips findViewById on reuse.
		 */
		public final class ViewHolder {
			public TextView tv_outtrade_no;// 交易订单号
			public TextView tv_total_fee; // 交易金额
			public TextView tv_time; // 消费日期
			public TextView tv_outtrade_state;// 交易类型
			public TextView tv_payment;//交易平台

		}

	}
}
