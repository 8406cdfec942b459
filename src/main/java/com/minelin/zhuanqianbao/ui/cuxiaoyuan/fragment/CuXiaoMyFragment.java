package com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.dialog.AuthorizationDialog;
import com.minelin.zhuanqianbao.dialog.AuthorizationSuccessDialog;
import com.minelin.zhuanqianbao.dialog.ChooseLeaderDialog;
import com.minelin.zhuanqianbao.dialog.RegisterAlreadyDialog;
import com.minelin.zhuanqianbao.network.ChargersList;
import com.minelin.zhuanqianbao.network.LoginBody;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.BelongBrandActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.BelongMerchantActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.BelongShopActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.ChangeCashierNoActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.ChangeNameActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;

import java.util.ArrayList;

/**
 * The promoter's "mine" tab: the profile, and the rows that change the nickname, brand, merchant,
 * shop and cashier number. A cashier number already taken leads to the authorization dialogs.
 */
public class CuXiaoMyFragment extends Fragment implements View.OnClickListener {
	private SimpleDraweeView head;
	private TextView nickName, brand, merchant, shop, cashierNo;
	private LoginBody userInfo;
	private ArrayList<ChargersList> leaderList = new ArrayList<ChargersList>();
	private int leaderIndex = -1;
	private AuthorizationDialog authorizationDialog;
	private RegisterAlreadyDialog registerAlreadyDialog;
	private String merchantId = "", shopId = "", cashierNoStr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cuxiao_my, container, false);
		head = (SimpleDraweeView) view.findViewById(R.id.head);
		nickName = (TextView) view.findViewById(R.id.nickName);
		brand = (TextView) view.findViewById(R.id.brand);
		merchant = (TextView) view.findViewById(R.id.merchant);
		shop = (TextView) view.findViewById(R.id.shop);
		cashierNo = (TextView) view.findViewById(R.id.cashierNo);
		for (View v : new View[] {nickName, brand, merchant, shop, cashierNo}) {
			v.setOnClickListener(this);
		}
		((CuXiaoMainActivity) getActivity()).getUserInfo();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nickName:
			startActivity(new Intent(getActivity(), ChangeNameActivity.class).putExtra("nickName", nickName.getText().toString()));
			break;
		case R.id.brand:
			startActivity(new Intent(getActivity(), BelongBrandActivity.class).putExtra("brandList",
					userInfo == null || userInfo.getBrandList() == null ? new ArrayList() : userInfo.getBrandList()));
			break;
		case R.id.merchant:
			getActivity().startActivityForResult(new Intent(getActivity(), BelongMerchantActivity.class).putExtra("merchantId", merchantId), 10);
			break;
		case R.id.shop:
			getActivity().startActivityForResult(new Intent(getActivity(), BelongShopActivity.class)
					.putExtra("shopId", shopId).putExtra("merchantId", merchantId), 12);
			break;
		case R.id.cashierNo:
			getActivity().startActivityForResult(new Intent(getActivity(), ChangeCashierNoActivity.class).putExtra("cashierNo", cashierNoStr), 14);
			break;
		default:
			break;
		}
	}

	public void setUserInfoData(LoginBody body) {
		userInfo = body;
		nickName.setText(body.getNickName());
		brand.setText(body.getBrandName());
		setMerchantName(body.getMerchantName(), body.getMerchantId());
		setShopName(body.getShopName(), body.getShopId());
		setCashierNo(body.getCashierNo());
		getHeader();
	}

	public void getHeader() {
		String avatar = ManagerApplication.getInstance().getAvatar();
		if (avatar != null && avatar.length() > 0) {
			head.setImageURI(Uri.parse(avatar));
		}
	}

	public void setMerchantName(String name, String id) {
		merchant.setText(name);
		merchantId = id == null ? "" : id;
	}

	public void setShopName(String name, String id) {
		shop.setText(name);
		shopId = id == null ? "" : id;
	}

	public void setCashierNo(String no) {
		cashierNo.setText(no);
		cashierNoStr = no == null ? "" : no;
	}

	/** The profile change went through: what it changed is now the user's. */
	public void isSuccess() {
		ManagerApplication.getInstance().setMerchantId(merchantId);
		ManagerApplication.getInstance().setShopId(shopId);
		ManagerApplication.getInstance().setCashierNo(cashierNoStr);
	}

	public void setLeaderList(ArrayList<ChargersList> list) {
		leaderList = list == null ? new ArrayList<ChargersList>() : list;
	}

	public String getLeaderId() {
		return leaderList.get(leaderIndex).getChargerId();
	}

	public void myLeaderText(String text) {
		authorizationDialog.myLeaderText(text);
	}

	public void isAuthorizationSuccess() {
		AuthorizationSuccessDialog dialog = new AuthorizationSuccessDialog(getActivity());
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		authorizationDialog.dismiss();
	}

	/** The cashier number is bound to someone else: offer to retype it or ask for authorization. */
	public void isAlreadyExist() {
		registerAlreadyDialog = new RegisterAlreadyDialog(getActivity(), new RegisterAlreadyDialog.RegisterAlreadyListener() {
			@Override
			public void onClick(View view) {
				registerAlreadyDialog.dismiss();
				if (view.getId() == R.id.authorization) {
					showAuthorization();
				}
			}
		});
		registerAlreadyDialog.setCanceledOnTouchOutside(true);
		registerAlreadyDialog.show();
	}

	private void showAuthorization() {
		((CuXiaoMainActivity) getActivity()).getMyLeader();
		authorizationDialog = new AuthorizationDialog(getActivity(), 1, new AuthorizationDialog.AuthorizationListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.closeBtn:
					authorizationDialog.dismiss();
					leaderIndex = -1;
					break;
				case R.id.sendCode:
					authorizationDialog.sendCode();
					break;
				case R.id.getSaleNo:
					authorizationDialog.getSaleNo();
					break;
				case R.id.chooseLeader:
					final ChooseLeaderDialog leaderDialog = new ChooseLeaderDialog(getActivity(), 1, leaderList,
							new ChooseLeaderDialog.ChooseLeaderListener() {
								@Override
								public void onClick(View v) {
								}
							});
					leaderDialog.setSelectedPos(leaderIndex);
					leaderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							leaderIndex = leaderDialog.getSelectedPos();
						}
					});
					leaderDialog.show();
					break;
				default:
					break;
				}
			}
		});
		authorizationDialog.setCanceledOnTouchOutside(false);
		authorizationDialog.show();
	}
}
