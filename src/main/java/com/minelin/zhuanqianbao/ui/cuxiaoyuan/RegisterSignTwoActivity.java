/*
 * Second step of the real-name registration, which collects name, ID number, bank, province, city
 * and card number and submits them as one request. On creation it fetches the bank and province
 * lists. Each picker dialog hands back a selected index when dismissed, and the index is turned
 * into a bank id or a province or city name. The city picker depends on the province index, so a
 * province has to be chosen first. A successful submit stores the returned state and merchant id
 * in ManagerApplication and opens the third step for a result.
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
import com.minelin.zhuanqianbao.dialog.ChooseBankDialog;
import com.minelin.zhuanqianbao.dialog.ChooseCityDialog;
import com.minelin.zhuanqianbao.dialog.ChooseProvinceDialog;
import com.minelin.zhuanqianbao.dialog.WarningDialog;
import com.minelin.zhuanqianbao.network.Banks;
import com.minelin.zhuanqianbao.network.GetBankInfoRequest;
import com.minelin.zhuanqianbao.network.GetBankInfoResponse;
import com.minelin.zhuanqianbao.network.Provinces;
import com.minelin.zhuanqianbao.network.ReportShopKeeperInfoRequest;
import com.minelin.zhuanqianbao.network.ReportShopKeeperInfoResponse;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.utils.IdCard;

import java.util.ArrayList;

/**
 * 提交实名认证信息.
 * 步骤二
 */
public class RegisterSignTwoActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private EditText nameEt;
	private EditText idCardEt;
	private EditText cardNumEt;
	public TextView bankTv;
	public TextView provinceTv;
	public TextView cityTv;

	/**
	 * Filled from the bank-info response and stays null until that response arrives with status
	 * "200"; the bank and province dialogs are built from these lists.
	 */
	private ArrayList<Banks> bankList;
	private ArrayList<Provinces> provinceList;

	// 开户行
	private ChooseBankDialog bankDialog;
	/**
	 * A value of -1 means nothing has been picked yet; it is passed back to the dialog so that
	 * reopening it preselects the last choice.
	 */
	private int bankIndex = -1;
	private String bankId;

	// 省
	private ChooseProvinceDialog provinceDialog;
	private int provinceIndex = -1;
	private String provinceName;

	// 市
	private ChooseCityDialog cityDialog;
	private int cityIndex = -1;
	private String cityName;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_register_sign_two);
		initView();

		// Runs after initView, so the views exist when the response handler touches the screen.
		getBankInfo();
	}

	// 银行
	private void getBankInfo() {
		showProgressDialog(R.string.loading);
		GetBankInfoRequest request = new GetBankInfoRequest();
		// Both requests in this class use the same second argument; handleSuccessResponse tells
		// the replies apart only by their action name.
		makeJSONRequest(request, 1);
	}

	// 提交
	private void certification() {
		showProgressDialog(R.string.loading);
		ReportShopKeeperInfoRequest request = new ReportShopKeeperInfoRequest();
		// Text fields are trimmed, while bankId, provinceName and cityName come from the dismiss
		// listeners. The province and city names are sent in the code fields.
		request.setRealName(nameEt.getText().toString().trim());
		request.setIdCard(idCardEt.getText().toString().trim());
		request.setBankId(bankId);
		request.setBankNo(cardNumEt.getText().toString().trim());
		request.setProvinceCode(provinceName);
		request.setCityCode(cityName);
		makeJSONRequest(request, 1);
	}

	private void initView() {
		nameEt = (EditText) findViewById(R.id.nameEt);
		idCardEt = (EditText) findViewById(R.id.idCardEt);
		bankTv = (TextView) findViewById(R.id.bankTv);
		provinceTv = (TextView) findViewById(R.id.provinceTv);
		cityTv = (TextView) findViewById(R.id.cityTv);
		cardNumEt = (EditText) findViewById(R.id.cardNumEt);

		bankTv.setOnClickListener(this);
		provinceTv.setOnClickListener(this);
		cityTv.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.nextBtn).setOnClickListener(this);
	}

	@Override
	public void handleSuccessResponse(String action,
			BaseResponseEntity responseEntity) {
		closeProgressDialog();
		// Status "200" stores the lists, "203" drops the session, and any other status shows the
		// server message.
		if (action.equals("getBankInfo")) {
			GetBankInfoResponse response = (GetBankInfoResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				bankList = response.getBody().getBanks();
				provinceList = response.getBody().getProvinces();
			} else if (response.getHead().getStatus().equals("203")) {
				// The token is set to an empty string before the login screen opens, and then
				// ManagerApplication.close is called.
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().close();
			} else {
				Toast.makeText(this, response.getHead().getMessage(),
						Toast.LENGTH_SHORT).show();
			}

			// This warning dialog is shown after every bank-info response, whatever its status.
			WarningDialog dialog = new WarningDialog(RegisterSignTwoActivity.this);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}

		if (action.equals("reportShopKeeperInfo")) {
			ReportShopKeeperInfoResponse response = (ReportShopKeeperInfoResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				// The state and merchant id returned by the server are kept application-wide
				// before the next step starts.
				ManagerApplication.getInstance().setState(response.getBody().getState());
				ManagerApplication.getInstance().setMerchantId(response.getBody().getMerchantId());
				Intent intent=new Intent(RegisterSignTwoActivity.this,RegisterSignThreeActivity.class);
				//发送返回的上一页面的值
				intent.putExtra("flag",getIntent().getExtras().getInt("flag"));
				// Request code 12; onActivityResult acts on the result code alone and ignores this
				// value.
				startActivityForResult(intent,12);
			} else if (response.getHead().getStatus().equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().close();
			} else {
				Toast.makeText(this, response.getHead().getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void bankDialogShow() {
		bankDialog = new ChooseBankDialog(this, bankList,
				new ChooseBankDialog.ChooseBankListener() {
					@Override
					public void onClick(View v) {

					}
				});
		bankDialog.setCanceledOnTouchOutside(true);
		// Reopening the dialog preselects the previous position, or none when it is -1.
		bankDialog.setSelectedPos(bankIndex);
		bankDialog.show();
		bankDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Runs on every dismissal, including a tap outside. When the position is -1, the
				// earlier bankId is left unchanged.
				bankIndex = bankDialog.getSelectedPos();
				if (bankIndex > -1) {
					bankId = bankList.get(bankIndex).getBankId();
				}
			}
		});
	}

	private void provinceDialogShow() {
		provinceDialog = new ChooseProvinceDialog(this, provinceList,
				new ChooseProvinceDialog.ChooseProvinceListener() {
					@Override
					public void onClick(View v) {
					}
				});
		provinceDialog.setCanceledOnTouchOutside(true);
		provinceDialog.setSelectedPos(provinceIndex);
		// Flag 1 is passed to the dialog; this class never reads it back.
		provinceDialog.setFlag(1);
		provinceDialog.show();
		provinceDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// The province name is read from provinceList at the same index, so the
						// dialog's positions must line up with that list.
						provinceIndex = provinceDialog.getSelectedPos();
						if (provinceIndex > -1) {
							provinceName = provinceList.get(provinceIndex)
									.getName();
						}
					}
				});

	}

	private void cityDialogShow() {
		// Builds the city list from the province at provinceIndex, so it needs a province picked
		// in the province dialog. The click handler opens it only once provinceTv has text.
		cityDialog = new ChooseCityDialog(this, provinceList.get(provinceIndex)
				.getCitys(), new ChooseCityDialog.ChooseCityListener() {
			@Override
			public void onClick(View v) {
			}
		});
		cityDialog.setCanceledOnTouchOutside(true);
		cityDialog.setSelectedPos(cityIndex);
		cityDialog.setFlag(1);
		cityDialog.show();
		cityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				cityIndex = cityDialog.getSelectedPos();
				if (cityIndex > -1) {
					// The name is looked up through both indices, so it belongs to the city list
					// of the province chosen at the time of dismissal.
					cityName = provinceList.get(provinceIndex).getCitys()
							.get(cityIndex).getName();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		case R.id.provinceTv:
			provinceDialogShow();
			break;
		case R.id.cityTv:
			// The check reads the text shown in provinceTv, not provinceIndex.
			if (provinceTv.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请先选择省", Toast.LENGTH_SHORT).show();
			} else {
				cityDialogShow();
			}
			break;
		case R.id.nextBtn:
			// The checks run in order and the first failure shows its toast and stops. Bank,
			// province and city are checked by the text in their views, not by the stored indices.
			if (nameEt.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
			} else if (idCardEt.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请填写身份证号", Toast.LENGTH_SHORT).show();
			} else if (!IdCard.IDCardValidate(idCardEt.getText().toString()
					.trim().toUpperCase())) {
				Toast.makeText(this, "请填写正确的身份证号", Toast.LENGTH_SHORT).show();
			} else if (bankTv.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请选择开户行", Toast.LENGTH_SHORT).show();
			} else if (provinceTv.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请选择省", Toast.LENGTH_SHORT).show();
			} else if (cityTv.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请选择市", Toast.LENGTH_SHORT).show();
			} else if (cardNumEt.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请填写卡号", Toast.LENGTH_SHORT).show();
			} else if(cardNumEt.getText().toString().trim().length() < 15 || cardNumEt.getText().toString().trim().length() > 19){
				Toast.makeText(this, "请输入正确的银行卡号", Toast.LENGTH_LONG).show();
			} else {
				certification();
			}
			break;
		case R.id.bankTv:
			bankDialogShow();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity that reports result code 13 closes this step as well, whatever
		// the request code.
		if(resultCode == 13){
			RegisterSignTwoActivity.this.finish();
		}
	}
}
