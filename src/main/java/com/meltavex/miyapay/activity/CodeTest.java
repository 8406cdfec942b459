/*
 * Sends a coupon request to a remote service when a button is pressed and shows the reply on
 * screen. At creation the activity binds its views and reads the door, shop and pos ids from
 * SettingManager, so a click uses the values read at that time. The click splices those ids into a
 * JSON string. A worker thread POSTs it through SendRequest and hands the reply back to the UI
 * thread. The inner AppAddTest posts a fixed request and only prints the reply.
 */
package com.meltavex.miyapay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.utils.Constant;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeTest extends Activity implements View.OnClickListener{
	
	private Button btn_req;
	private TextView tv_res;
	private String data;
	private String request;
	private String str;
	private String door_id="";
	private String shop_id="";
	private String user_id="";
	private String pos_id="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.codetest);
		initview();
		initdate();
		

	}
	
	/**
	 * 获取原有设置的信息
	 */
	private void initdate() {
		// Each stored value is converted to a String and trimmed before it is spliced into the
		// request body.
		door_id = SettingManager.getInstance().readSetting(SettingManager.set_edt_door_id, door_id, "").toString().trim();
		shop_id = SettingManager.getInstance().readSetting(SettingManager.set_edt_shop_id, shop_id, "").toString().trim();
		pos_id = SettingManager.getInstance().readSetting(SettingManager.set_edt_user_id, user_id, "").toString().trim();
		System.out.println("============"+ door_id);
		System.out.println("============"+ shop_id);
		System.out.println("============"+ pos_id);
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		btn_req = (Button) findViewById(R.id.btn_req);
		tv_res = (TextView) findViewById(R.id.tv_res);
		btn_req.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		
		// R's ids are not compile-time constants, so the switch runs on their position in this list.
		switch (java.util.Arrays.asList(R.id.btn_req).indexOf(v.getId())) {
		// Index 0 is btn_req, the only id in the list; any other view gives -1 and falls to
		// default.
		case 0:
			// The result nests one object under "xml" and two under it: "request" holds the
			// terminal fields, with door_id as marketid, pos_id as pos_id and shop_id as saas_id;
			// "data" holds the trade number, total fee and coupon fields. Values go in as they
			// are, without JSON escaping.
			request = "{\"xml\":{\"request\""+":{"+"\"trade_no\""+":"+"\""+ "92" +"\""+","+ "\""+"marketid"+"\"" +":"+ "\""+door_id+"\""+","+
					"\""+"operator_id"+"\""+":"+"\""+""+"\""+","+"\""+"pos_id"+"\""+":"+"\""+pos_id+"\""+","+"\""+"saas_id"+"\""+":"+"\""+shop_id+"\""+","+
					"\""+"paymentplatform"+"\""+":"+"\""+"0"+"\""+","+"\""+"version"+"\""+":"+"\""+"1.0"+"\""+","+"\""+"cashier"+"\""+":"+"\""+""+"\""+","+
					"\""+"password"+"\""+":"+"\""+"YOUR_PASSWORD"+"\""+"}"+","+
					"\""+"data"+"\""+":"+"{"+"\""+"out_trade_no"+"\""+":"+"\""+"HBWHCS00116022900010"+"\""+","+"\""+"total_fee"+"\""+":"+"\""+"2790"+"\""+","+"\""+"coupon_goods"+"\""+":"+"\""+""+"\""+","+
					"\""+"coupon_seq"+"\""+":"+"\""+"cdMc4pTBQfHbxAUJ=B2h8d"+"\""+","+"\""+"coupon_no"+"\""+":"+"\""+"62660127511763"+"\""+"}"+"}"+"}";
			//調用http
			Thread thread = new Thread(new Runnable() {  
	            @Override  
	            public void run() {  
	            	// Runs off the main thread because Android rejects network calls on it. The
	            	// request and str fields carry data between the click, this thread and the UI
	            	// runnable.
	            	str = SendRequest(Constant.aDD_URL, request);   
	            	// 结果返回后在主线程显示
	            	runOnUiThread(new Runnable() {
	            		@Override
	            		public void run() {
	            			tv_res.setText(str);
	            		}
	            	});
	            }  
	        });  
	        thread.start(); 
			
			break;

		default:
			break;
		}
		
	}
	


	
//============================调用http数据===================================================
    private String SendRequest(String adress_Http,String strJson)   
    {  
    	
        // Starts empty, so if the call fails before any line is read the caller gets "" and the
        // text view is cleared.
        String returnLine="";  
        try   
        {   
        	System.out.println("**************开始http通讯**************");
        	System.out.println("**************调用的接口地址为**************"+adress_Http);
        	System.out.println("**************请求发送的数据为**************"+strJson);
            URL my_url = new URL(adress_Http);   
            HttpURLConnection con = (HttpURLConnection) my_url.openConnection();   
            con.setDoOutput(true);   
            con.setDoInput(true);   
            con.setRequestMethod("POST");   
            con.setUseCaches(false);   
            con.setInstanceFollowRedirects(true);   
            con.setRequestProperty("Content-Type", "application/json");   
            con.connect();   
            DataOutputStream out = new DataOutputStream(con.getOutputStream());   
            // The body is sent as UTF-8 bytes to match the encoding used to read the reply.
            byte[] content = strJson.getBytes("utf-8");   
            out.write(content, 0, content.length);   
            out.flush();   
            out.close();   
            // getInputStream throws for HTTP error statuses, and the catch below then returns
            // whatever was gathered.
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(),"utf-8"));   
            String lines;
            System.out.println("Contents of post request start");   
            while ((lines = reader.readLine()) != null) {   
                // readLine drops line breaks, so a reply of "a\nb" comes back as "ab".
                returnLine+=lines;      
                System.out.println(lines);   
            }   
            System.out.println("Contents of post request ends");   
            reader.close();   
            con.disconnect();   
            System.out.println("========返回的结果的为========"+returnLine);
            return returnLine;
        }   
        catch (Exception e)   
        {   
            // No exception leaves this method; it is printed and the partial or empty result is
            // returned.
            e.printStackTrace();   
        }   
        return returnLine;   
    }
	

	/**
	 * An inner, non-static class, so it needs an enclosing CodeTest instance to be created.
	 */
	class AppAddTest {
		public static final String ADD_URL="http://api.coupon.example/couponsvc/coupon/msghandler!response.action";

		public void appadd() {
			try {

				URL url = new URL(ADD_URL);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();

				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);
				urlConnection.setRequestMethod("POST");
				urlConnection.setUseCaches(false);
				urlConnection.setInstanceFollowRedirects(true);
				urlConnection.setRequestProperty("Content-Type",
						"application/json");
				urlConnection.connect();
				DataOutputStream out = new DataOutputStream(urlConnection
						.getOutputStream());

				JSONObject obj = new JSONObject();
				// Unlike the click path, this request is a flat object of terminal fields with
				// fixed values and no "data" part.
				String request = "{\"trade_no\":\"92\",\"marketid\":\"HBWHCS\",\"operator_id\":\"\",\"pos_id\":\"1\","
						+ "\"saas_id\":\"shop\",\"paymentplatform\":\"0\",\"version\":\"1.0\","
						+ "\"cashier\":\"999999\",\"password\":\"YOUR_PASSWORD\"}";
				try {
					// The request is stored as a string value, so the body reads
					// {"request":"{\"trade_no\":...}"}, with an escaped string instead of a nested
					// object.
					obj.put("request", request);
					System.out.println("============="+obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// writeBytes sends only the low byte of each char, which is enough here because
				// the body is ASCII.
				out.writeBytes(obj.toString());
				out.flush();
				out.close();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						urlConnection.getInputStream()));

				// The reply is gathered only for printing, since appadd returns nothing.
				StringBuffer sb = new StringBuffer("");
				String lines;

				while ((lines = reader.readLine()) != null) {
					lines = new String(lines.getBytes(), "utf-8");
					sb.append(lines);
				}
				System.out.println(sb);
				reader.close();
				// 断开连接
				urlConnection.disconnect();
			} catch (MalformedURLException e) {
				// Each failure is printed and the method simply ends; the connection is left open
				// when an exception is thrown.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}
}
