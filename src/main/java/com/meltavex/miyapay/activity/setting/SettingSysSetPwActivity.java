/*
 * System settings form with three identifier fields (door_id, shop_id, user_id) and three groups
 * of ip, port and time values named wei, zhi and yi. intiView binds the fields and then calls
 * intiData, which loads each value through SettingManager and fills the form. The confirm button
 * calls setSys to write the form back, finishes the screen, and shows a toast. The member strings
 * and ints mirror the stored values, and both loading and saving overwrite them.
 */
package com.meltavex.miyapay.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.views.MessageBox;

public class SettingSysSetPwActivity extends Activity implements OnClickListener 
{
	
	private ImageButton btn_back=null;
	private TextView txt_title;
	private TextView btn_right;
	
	/**
	 * One EditText per stored setting; each matches the member field and the SettingManager key
	 * (set_edt_ plus the same suffix) with the same name part.
	 */
	private EditText edt_door_id=null,edt_shop_id=null,edt_user_id=null,
	edt_wei_ip=null,edt_wei_port=null,edt_wei_time=null,
	edt_zhi_ip=null,edt_zhi_port=null,edt_zhi_time=null,
	edt_yi_ip=null,edt_yi_port=null,edt_yi_time=null;
	
	private String door_id="",shop_id="",user_id="";
	private String wei_ip="";
	/**
	 * Ports and times are held as ints, and a value of 0 is treated as unset when the form is
	 * filled.
	 */
	private int wei_port=0;
	private int wei_time=0;
	private String zhi_ip="";
	private int zhi_port=0;
	private int zhi_time=0;
	private String yi_ip="";
	private int yi_port=0;
	private int yi_time=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.miya_setting_sys_set_atv);
		
		intiView();
	}
	
	/**
	 * 初始化
	 */
	private void intiView()
	{
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("系统设置");

		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		btn_right.setText("");
		btn_right.setBackgroundResource(R.drawable.btn_confirm_src);
		btn_right.setVisibility(View.VISIBLE);
		edt_door_id=(EditText) findViewById(R.id.edt_door_id);
		edt_shop_id=(EditText) findViewById(R.id.edt_shop_id);
		edt_user_id=(EditText) findViewById(R.id.edt_user_id);
		
		edt_wei_ip=(EditText) findViewById(R.id.edt_wei_ip);
		edt_wei_port=(EditText) findViewById(R.id.edt_wei_port);
		edt_wei_time=(EditText) findViewById(R.id.edt_wei_time);
		
		edt_zhi_ip=(EditText) findViewById(R.id.edt_zhi_ip);
		edt_zhi_port=(EditText) findViewById(R.id.edt_zhi_port);
		edt_zhi_time=(EditText) findViewById(R.id.edt_zhi_time);
		
		edt_yi_ip=(EditText) findViewById(R.id.edt_yi_ip);
		edt_yi_port=(EditText) findViewById(R.id.edt_yi_port);
		edt_yi_time=(EditText) findViewById(R.id.edt_yi_time);
		
		intiData();
	}
	
	private void intiData(){
		// Each value comes back from readSetting as an object, is turned into text with
		// toString(), and is trimmed before it is shown.
		door_id=SettingManager.getInstance().readSetting(SettingManager.set_edt_door_id, door_id,"").toString().trim();
		shop_id=SettingManager.getInstance().readSetting(SettingManager.set_edt_shop_id, shop_id,"").toString().trim();
		user_id=SettingManager.getInstance().readSetting(SettingManager.set_edt_user_id, user_id,"").toString().trim();
		
		wei_ip=SettingManager.getInstance().readSetting(SettingManager.set_edt_wei_ip, wei_ip,"").toString().trim();
		// The string form of the stored value is parsed with Integer.parseInt, so it must be the
		// decimal text of an int; e.g. a stored 8080 becomes the int 8080.
		wei_port=Integer.parseInt(SettingManager.getInstance().readSetting(SettingManager.set_edt_wei_port, wei_port,0).toString().trim());
		wei_time=Integer.parseInt(SettingManager.getInstance().readSetting(SettingManager.set_edt_wei_time, wei_time,0).toString().trim());
		
		zhi_ip=SettingManager.getInstance().readSetting(SettingManager.set_edt_zhi_ip, zhi_ip,"").toString().trim();
		zhi_port=Integer.parseInt( SettingManager.getInstance().readSetting(SettingManager.set_edt_zhi_port, zhi_port,0).toString().trim());
		zhi_time=Integer.parseInt(SettingManager.getInstance().readSetting(SettingManager.set_edt_zhi_time, zhi_time,0).toString().trim());
		
		yi_ip=SettingManager.getInstance().readSetting(SettingManager.set_edt_yi_ip, yi_ip,"").toString().trim();
		yi_port=Integer.parseInt(SettingManager.getInstance().readSetting(SettingManager.set_edt_yi_port, yi_port,0).toString().trim());
		yi_time=Integer.parseInt(SettingManager.getInstance().readSetting(SettingManager.set_edt_yi_time, yi_time,0).toString().trim());
		
		edt_door_id.setText(door_id);
		edt_shop_id.setText(shop_id);
		edt_user_id.setText(user_id);
		
		edt_wei_ip.setText(wei_ip);
		// Only positive numbers are written into the form; for 0 the field keeps whatever text the
		// layout gives it instead of showing "0".
		if(wei_port>0){
			edt_wei_port.setText(wei_port+"");
		}
		if(wei_time>0){
			edt_wei_time.setText(wei_time+"");
		}
		
		
		edt_zhi_ip.setText(zhi_ip);
		if(zhi_port>0){
			edt_zhi_port.setText(zhi_port+"");
		}
		if(zhi_time>0){
			edt_zhi_time.setText(zhi_time+"");
		}
		
		
		edt_yi_ip.setText(yi_ip);
		if(yi_port>0){
			edt_yi_port.setText(yi_port+"");
		}
		if(yi_time>0){
			edt_yi_time.setText(yi_time+"");
		}
	}

	@Override
	public void onClick(View v) 
	{
		// The keyboard is hidden before any click is handled, including back.
		dismiKeyBorwd();
		int id = v.getId();
		if (id == R.id.btn_back) 
		{
			this.finish();
		}
		else if (id == R.id.btn_right) 
		{
			// setSys returns nothing and catches its own parse errors, so a bad number does not
			// stop the screen from finishing and showing the success message.
			setSys();
			finish();
			MessageBox.paintToast(SettingSysSetPwActivity.this, "设置成功");
		}
	}
	/**
	 * 关闭键盘输入法
	 */
	private void dismiKeyBorwd() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(SettingSysSetPwActivity.this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setSys() {
		// Text fields are saved as typed after trimming, so clearing a field overwrites its stored
		// value with an empty string.
		door_id=edt_door_id.getText().toString().trim();
		shop_id=edt_shop_id.getText().toString().trim();
		user_id=edt_user_id.getText().toString().trim();
		
		wei_ip=edt_wei_ip.getText().toString().trim();
		String wei_port_str=edt_wei_port.getText().toString().trim();
		String wei_time_str=edt_wei_time.getText().toString().trim();
		
		zhi_ip=edt_zhi_ip.getText().toString().trim();
		String zhi_port_str=edt_zhi_port.getText().toString().trim();
		String zhi_time_str=edt_zhi_time.getText().toString().trim();
		
		yi_ip=edt_yi_ip.getText().toString().trim();
		String yi_port_str=edt_yi_port.getText().toString().trim();
		String yi_time_str=edt_yi_time.getText().toString().trim();
		
		SettingManager.getInstance().writeSetting(SettingManager.set_edt_door_id, door_id);
		SettingManager.getInstance().writeSetting(SettingManager.set_edt_shop_id, shop_id);
		SettingManager.getInstance().writeSetting(SettingManager.set_edt_user_id, user_id);
		
		SettingManager.getInstance().writeSetting(SettingManager.set_edt_wei_ip, wei_ip);
		// A numeric field is written only when it is non-empty and parses. An empty box keeps the
		// previously stored value. Text such as "80a" throws NumberFormatException inside this
		// try, so only that value is skipped and the remaining settings are still saved.
		try {
			// Entering 0 stores 0, which intiData later leaves out of the form because it shows
			// only positive values.
			if(wei_port_str.length()>0){
				// The member is assigned only after parsing succeeds, so after a failed parse it
				// still holds the value that intiData loaded.
				wei_port=Integer.parseInt(wei_port_str);
			SettingManager.getInstance().writeSetting(SettingManager.set_edt_wei_port, wei_port);
			}
			}catch (NumberFormatException e)
			{
			e.printStackTrace();
			}
		try {
			if(wei_time_str.length()>0){
				wei_time=Integer.parseInt(wei_time_str);
			SettingManager.getInstance().writeSetting(SettingManager.set_edt_wei_time, wei_time);
			}
			}catch (NumberFormatException e)
			{
			e.printStackTrace();
			}
		
		// Like the identifiers, each group's ip text is written without a check, so an empty ip
		// field is stored as empty.
		SettingManager.getInstance().writeSetting(SettingManager.set_edt_zhi_ip, zhi_ip);
		
		try {
			if(zhi_port_str.length()>0){
				zhi_port=Integer.parseInt(zhi_port_str);
				SettingManager.getInstance().writeSetting(SettingManager.set_edt_zhi_port, zhi_port);
			}
		}catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		try {
			if(zhi_time_str.length()>0){
				zhi_time=Integer.parseInt(zhi_time_str);
				SettingManager.getInstance().writeSetting(SettingManager.set_edt_zhi_time, zhi_time);
			}
		}catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		
		
		SettingManager.getInstance().writeSetting(SettingManager.set_edt_yi_ip, yi_ip);
		
		try {
			if(yi_port_str.length()>0){
				yi_port=Integer.parseInt(yi_port_str);
				SettingManager.getInstance().writeSetting(SettingManager.set_edt_yi_port, yi_port);
			}
		}catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		try {
			if(yi_time_str.length()>0){
				yi_time=Integer.parseInt(yi_time_str);
				SettingManager.getInstance().writeSetting(SettingManager.set_edt_yi_time, yi_time);
			}
		}catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		
	}
}
