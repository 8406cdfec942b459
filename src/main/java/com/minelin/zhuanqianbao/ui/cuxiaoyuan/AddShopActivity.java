/*
 * Lets the user add a new shop or edit an existing one, and sends the form to the server. When the
 * starting intent carries a ShopList "entity", the fields are prefilled and its shopId goes into
 * the save request; without one the screen adds a shop. On start a region request loads
 * provinceList, and in edit mode the reply also finds the entity's province and city indexes, so
 * the picker dialogs open with them preselected. The province dialog sets provinceIndex and the
 * city dialog depends on it. Saving checks the fields, sends AddShopRequest, and on success
 * returns result code 16.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.dialog.ChooseCityDialog;
import com.minelin.zhuanqianbao.dialog.ChooseProvinceDialog;
import com.minelin.zhuanqianbao.network.AddShopRequest;
import com.minelin.zhuanqianbao.network.AddShopResponse;
import com.minelin.zhuanqianbao.network.Citys;
import com.minelin.zhuanqianbao.network.GetRegionRequest;
import com.minelin.zhuanqianbao.network.GetRegionResponse;
import com.minelin.zhuanqianbao.network.Provinces;
import com.minelin.zhuanqianbao.network.ShopList;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.utils.NumberUtils;

import java.util.ArrayList;

public class AddShopActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Null in add mode, set in edit mode; decides both the prefill and whether a shopId is sent.
	 */
	private ShopList entity;
	/**
	 * Read from the extras and passed unchanged into the save request; getInt yields 0 when a key
	 * is absent.
	 */
	private int page,rows;
	private EditText shopName,addressEt;
	public TextView provinceTv,cityTv;//省，市
	private ArrayList<Provinces> provinceList;//全部省市区
	private ChooseProvinceDialog provinceDialog;//选择省份dialog
	/**
	 * Index into provinceList; -1 means no province is known yet, which blocks the city dialog.
	 */
	private int provinceIndex = -1;//省份索引
	private ChooseCityDialog cityDialog;//选择城市dialog
	/**
	 * Index into the selected province's city list; reset to -1 whenever a different province is
	 * picked.
	 */
	private int cityIndex = -1;//城市索引
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_shop);
		entity = (ShopList)getIntent().getSerializableExtra("entity");
		// getExtras() is dereferenced directly, so the caller must always start this screen with
		// extras attached.
		page = getIntent().getExtras().getInt("page");
		rows = getIntent().getExtras().getInt("rows");
		initView();
		getRegion();
	}
	private void initView() {
		shopName = (EditText) findViewById(R.id.shopName);
		addressEt = (EditText) findViewById(R.id.addressEt);
		provinceTv = (TextView) findViewById(R.id.provinceTv);
		cityTv = (TextView) findViewById(R.id.cityTv);
		if(entity != null){
			shopName.setText(entity.getShopName());
			// Places the cursor at the trimmed length, so for "Shop A " (7 chars) it lands at 6,
			// before the trailing space.
			shopName.setSelection(shopName.getText().toString().trim().length());
			addressEt.setText(entity.getAddress());
			addressEt.setSelection(addressEt.getText().toString().trim().length());
			provinceTv.setText(entity.getProvince());
			cityTv.setText(entity.getCity());
		}
		findViewById(R.id.add).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.provinceLayout).setOnClickListener(this);
		findViewById(R.id.cityLayout).setOnClickListener(this);
	}
	//获取省市接口
	private void getRegion(){
		showProgressDialog(R.string.loading);
		GetRegionRequest request = new GetRegionRequest();
		makeJSONRequest(request, 1);
	}
	//修改或添加门店接口
	private void UpdateShopInfo() {
		showProgressDialog(R.string.loading);
		AddShopRequest request = new AddShopRequest();
		request.setAddress(addressEt.getText().toString().trim());
		request.setProvince(provinceTv.getText().toString().trim());
		request.setCity(cityTv.getText().toString().trim());
		// Only edit mode sends a shopId; an add request leaves it unset.
		if(entity != null){
			request.setShopId(entity.getShopId());
		}
		request.setShopName(shopName.getText().toString().trim());
		request.setPage(page);
		request.setRows(rows);
		makeJSONRequest(request, 1);
	}
	private void provinceDialogShow(){
		// Captured before the dialog opens, so the dismiss handler can tell whether the province
		// actually changed.
		final int oldIndex = provinceIndex;
		provinceDialog = new ChooseProvinceDialog(this, provinceList, new ChooseProvinceDialog.ChooseProvinceListener() {

			@Override
			public void onClick(View v) {

			}
		});
		provinceDialog.setCanceledOnTouchOutside(true); 
		// Preselects the current province, or none when the index is -1.
		provinceDialog.setSelectedPos(provinceIndex);
		provinceDialog.setFlag(2);
		provinceDialog.show(); 
		// The selection is read only on dismiss, which also covers closing by a tap outside the
		// dialog.
		provinceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				provinceIndex = provinceDialog.getSelectedPos();
				//选了其他省份时清空城市索引
				if(provinceIndex > -1 && oldIndex != provinceIndex){
					cityIndex = -1;
				}
			}
		});
	}
	private void cityDialogShow(){
		// provinceList stays null until the region reply arrives, so opening the city picker
		// before then shows the "choose province first" toast.
		if(provinceList != null){
			// Checking provinceIndex > -1 first keeps get() from being called with -1.
			if(provinceIndex > -1 && provinceList.get(provinceIndex) != null){
				cityDialog = new ChooseCityDialog(this, provinceList.get(provinceIndex).getCitys(), new ChooseCityDialog.ChooseCityListener() {

					@Override
					public void onClick(View v) {

					}
				});
				cityDialog.setCanceledOnTouchOutside(true); 
				cityDialog.setSelectedPos(cityIndex);
				cityDialog.setFlag(2);
				cityDialog.show(); 
				cityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						cityIndex = cityDialog.getSelectedPos();
					}
				});
			}
			else{
				Toast.makeText(this, "请先选择省", Toast.LENGTH_SHORT).show();
			}
		}
		else{
			Toast.makeText(this, "请先选择省", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void handleSuccessResponse(String callbackAction, BaseResponseEntity result) {
		// Runs for every reply, so the progress dialog opened by either request is closed here.
		closeProgressDialog();
		if(callbackAction.equals("getRegion")){
			GetRegionResponse bean = (GetRegionResponse)result;
			if (bean.getHead().getStatus().equals("200")) {
				provinceList = bean.getBody().getProvinces();
				if(entity != null){
					// The loop does not break, so if two provinces share a name the last one wins;
					// with no match provinceIndex keeps its previous value.
					for(int i=0;i<provinceList.size();i++){
						String provinceStr = entity.getProvince();
						if(provinceStr.equals(provinceList.get(i).getName())){
							provinceIndex = i;
						}
					}
					if(provinceIndex > -1){
						// Cities are searched only when the province was found, and again the last
						// matching name wins.
						for(int i=0;i<provinceList.get(provinceIndex).getCitys().size();i++){
							String cityStr = entity.getCity();
							if(cityStr.equals(((Citys)provinceList.get(provinceIndex).getCitys().get(i)).getName())){
								cityIndex = i;
							}
						}
					}
				}

			}
			else if(bean.getHead().getStatus().equals("203")){
				// A "203" status clears the stored token, opens LoginActivity and calls close() on
				// the application object.
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().close();
			}
			else {
				Toast.makeText(this, bean.getHead().getMessage(), Toast.LENGTH_SHORT)
				.show();
			}
		}
		if(callbackAction.equals("maintainShop")){
			AddShopResponse bean = (AddShopResponse)result;
			if (bean.getHead().getStatus().equals("200")) {
				// Result code 16 tells the calling screen the save succeeded before this screen
				// finishes.
				setResult(16);
				finish();
			}else if(bean.getHead().getStatus().equals("203")){
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().close();
			}
			else {
				Toast.makeText(this, bean.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			onBackPressed();
			break;
		case R.id.provinceLayout:
			provinceDialogShow();
			break;
		case R.id.cityLayout:
			// Gated on the province text rather than provinceIndex; in edit mode that text is
			// prefilled from the entity.
			if(provinceTv.getText().toString().trim().length()==0){
				Toast.makeText(this, "请先选择省", Toast.LENGTH_SHORT).show();
			}else{
				cityDialogShow();
			}
			break;
		case R.id.add:
			// The checks run in order and only the first failure shows its toast; the request is
			// sent only when every check passes.
			if(shopName.getText().toString().trim().length()==0){
				Toast.makeText(this, "请输入门店名称", Toast.LENGTH_SHORT).show();
			}
			else if(NumberUtils.containsEmoji(shopName.getText().toString().trim())){
				Toast.makeText(this, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
			}
			else if(provinceTv.getText().toString().trim().length()==0){
				Toast.makeText(this, "请选择省", Toast.LENGTH_SHORT).show();
			}
			else if(cityTv.getText().toString().trim().length()==0){
				Toast.makeText(this, "请选择市", Toast.LENGTH_SHORT).show();
			}
			else if(addressEt.getText().toString().trim().length()==0){
				Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
			}else{
				UpdateShopInfo();
			}
			break;
		}
	}


}
