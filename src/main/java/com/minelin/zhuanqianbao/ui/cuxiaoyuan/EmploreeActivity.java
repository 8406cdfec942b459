/*
 * Adds a new staff member or edits an existing one, depending on whether a StaffList arrives in
 * the "entity" intent extra. onCreate fills the form from that extra and at once requests the shop
 * list. When the list arrives, edit mode looks up the member's current shop by name to preset
 * shopIndex and shopId. Tapping the shop field opens ChooseShopDialog, and closing it writes the
 * chosen position back into those same two fields. The accept button validates the form and sends
 * one AddUpdateStaffRequest, and handleSuccessResponse dispatches on the action string of each
 * reply.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.dialog.ChooseShopDialog;
import com.minelin.zhuanqianbao.network.AddUpdateStaffRequest;
import com.minelin.zhuanqianbao.network.AddUpdateStaffResponse;
import com.minelin.zhuanqianbao.network.GetShopListRequest;
import com.minelin.zhuanqianbao.network.GetShopListResponse;
import com.minelin.zhuanqianbao.network.Shops;
import com.minelin.zhuanqianbao.network.StaffList;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.utils.NumberUtils;

import java.util.ArrayList;

// 员工详情
public class EmploreeActivity extends BaseFragmentActivity implements View.OnClickListener {

	private EditText name;
	private EditText no;
	private EditText phone;
	public TextView shop;
	/**
	 * Staff record being edited; null means add mode, and both initView and the accept handler
	 * choose their branch from this field.
	 */
	private StaffList entity;
	private EditText password;
	private RelativeLayout staffLayout,passwordLayout;
	
	/**
	 * Shop code sent in both add and update requests; it stays null until the shop-list lookup or
	 * the dialog sets it.
	 */
	private String shopId;
	private int isAdd;
	/**
	 * Position in shopList of the chosen shop, -1 while none is known; it is handed to the dialog
	 * as its initial selection.
	 */
	private int shopIndex = -1;  
	private ChooseShopDialog chooseShopDialog;
    /**
     * Set only by a successful getShopList reply, so it is null before that reply arrives.
     */
    private ArrayList<Shops> shopList;
    
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_emploree);
		// Read before initView, which decides between add and edit layout from it.
		entity = (StaffList) getIntent().getSerializableExtra("entity");
		initView();
		getShopList();
	}

	/**
	 * Add mode sends only name, phone and shop code; no id or password is set, and the password
	 * row is hidden in this mode.
	 */
	private void addStaffInfo() {
		showProgressDialog(R.string.loading);
		AddUpdateStaffRequest request = new AddUpdateStaffRequest();
		request.setStaffName(name.getText().toString().trim());
		request.setStaffPhone(phone.getText().toString().trim());
		request.setStaffShopCode(shopId);
		makeJSONRequest(request, 1);
	}
	
	/**
	 * Update sends selId, name, shop code and password but never the phone, so the phone field is
	 * disabled in edit mode.
	 */
	private void UpdateStaffInfo() {
		showProgressDialog(R.string.loading);
		AddUpdateStaffRequest request = new AddUpdateStaffRequest();
		request.setSelId(entity.getSelId());
		request.setStaffName(name.getText().toString().trim());
		request.setStaffShopCode(shopId);
		request.setStaffPassword(password.getText().toString().trim());
		makeJSONRequest(request, 1);
	}
	
	private void getShopList() {
		showProgressDialog(R.string.loading);
		GetShopListRequest request = new GetShopListRequest();
		makeJSONRequest(request, 1);
	}

	private void initView() {
		name = (EditText) findViewById(R.id.name);
		no = (EditText) findViewById(R.id.no);
		phone = (EditText) findViewById(R.id.phone);
		shop = (TextView) findViewById(R.id.shop);
		password = (EditText) findViewById(R.id.password);
		
		staffLayout = (RelativeLayout) findViewById(R.id.staffLayout);
		passwordLayout = (RelativeLayout) findViewById(R.id.passwordLayout);
		
		if (entity != null) {
			name.setText(entity.getStaffName());
			// Puts the cursor after the prefilled text; for a four-character name the selection
			// index is 4.
			name.setSelection(entity.getStaffName().length());
			
			shop.setText(entity.getShopName());
			no.setText(entity.getStaffNo());
			
			phone.setText(entity.getStaffPhone());
			phone.setSelection(entity.getStaffPhone().length());
			phone.setEnabled(false);
		}else{
			// Add mode hides the staff-number and password rows, so neither value is read before
			// addStaffInfo.
			staffLayout.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.GONE);
		}

		shop.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.accept).setOnClickListener(this);
	}

	@Override
	public void handleSuccessResponse(String action,
			BaseResponseEntity responseEntity) {
		closeProgressDialog();
		// Replies to both add and update arrive under this action.
		if (action.equals("maintainStaff")) {
			AddUpdateStaffResponse response = (AddUpdateStaffResponse) responseEntity;
			// On status 200, result code 80 tells the caller the staff data changed, and then the
			// screen closes.
			if (response.getHead().getStatus().equals("200")) {
				setResult(80);
				finish();
			} else if (response.getHead().getStatus().equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().close();
			} else {
				Toast.makeText(this,response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		
		if (action.equals("getShopList")) {
			GetShopListResponse response = (GetShopListResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				shopList = response.getBody().getShops();
				
				
				// Only edit mode presets a shop, matching by name; the loop never breaks, so the
				// last equal name wins, e.g. shops [A, B, A] with A give index 2.
				if (entity!=null) {
					for (int i = 0; i < shopList.size(); i++) {
						String shopName = entity.getShopName();
						if (shopName.equals(shopList.get(i).getShopName())) {
							shopIndex = i;
						}
					}
					
					// If no name matches, shopIndex stays -1 and shopId stays null until the user
					// picks a shop in the dialog.
					if (shopIndex>-1) {
						shopId = shopList.get(shopIndex).getShopId();
					}
				}
   			}
		}
	}
	
	private void chooseShopDialogShow() {
		// The click listener passed in is empty; the selection is read back only in the dismiss
		// listener below.
		chooseShopDialog = new ChooseShopDialog(this,shopList, new ChooseShopDialog.ChooseShopListener() {
			@Override
			public void onClick(View view) {
			}
		});
		chooseShopDialog.setCanceledOnTouchOutside(true);
		chooseShopDialog.setSelectedPos(shopIndex);
		chooseShopDialog.show();
		// Any dismissal, including a touch outside, reads the dialog's position; a position of -1
		// leaves shopId as it was.
		chooseShopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						shopIndex = chooseShopDialog.getSelectedPos();
						if (shopIndex>-1) {
							shopId = shopList.get(shopIndex).getShopId();
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close:
			onBackPressed();
			break;
		case R.id.shop:
			chooseShopDialogShow();
			break;
		case R.id.accept:
			// Add mode checks in order: name present, name without emoji, phone present, phone
			// format, shop label present; the first failure shows its toast and nothing is sent.
			if (entity==null) {
				if (name.getText().toString().trim().length()==0) {
					Toast.makeText(this,"请输入姓名", Toast.LENGTH_SHORT).show();
				} else if(NumberUtils.containsEmoji(name.getText().toString().trim())){
					Toast.makeText(this,"不支持输入表情符号", Toast.LENGTH_SHORT).show();
				}else if (phone.getText().toString().trim().length()==0) {
					Toast.makeText(this,"请输入手机号码", Toast.LENGTH_SHORT).show();
				}else if (!NumberUtils.isPhoneNumber(phone.getText().toString())) {
					Toast.makeText(this,"请输入正确的手机号码", Toast.LENGTH_LONG).show();
				}else if (shop.getText().toString().trim().length()==0) {
					Toast.makeText(this,"请选择所属门店", Toast.LENGTH_SHORT).show();
				}else{
					addStaffInfo();
				}
			}else{
				// Edit mode skips both phone checks, as the phone field is locked and the update
				// does not send it.
				if (name.getText().toString().trim().length()==0) {
					Toast.makeText(this,"请输入姓名", Toast.LENGTH_SHORT).show();
				} else if(NumberUtils.containsEmoji(name.getText().toString().trim())){
					Toast.makeText(this,"不支持输入表情符号", Toast.LENGTH_SHORT).show();
				}else if (shop.getText().toString().trim().length()==0) {
					Toast.makeText(this,"请选择所属门店", Toast.LENGTH_SHORT).show();
				}else{
					UpdateStaffInfo();
				}
			}
			break;
		default:
			break;
		}
	}
}
