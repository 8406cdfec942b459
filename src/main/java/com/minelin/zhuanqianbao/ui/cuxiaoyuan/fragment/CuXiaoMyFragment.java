/*
 * Keeps its own copy of the user's merchant, shop and cashier-number ids. setUserInfoData fills
 * them, and the public setters change them with the picks from the choice screens. Most network
 * work goes to the host, which must be CuXiaoMainActivity or the casts fail. The choice screens
 * are started on the activity with codes 10, 12 and 14, so their results reach the activity and
 * not this fragment. merchantChanged holds back the reload in onResume between picking a merchant
 * and picking its shop. isSuccess copies the ids into the application once an update has gone
 * through.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.base.common.volleywrapper.VolleyWrapper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.dialog.AuthorizationDialog;
import com.minelin.zhuanqianbao.dialog.AuthorizationSuccessDialog;
import com.minelin.zhuanqianbao.dialog.ChooseLeaderDialog;
import com.minelin.zhuanqianbao.dialog.RegisterAlreadyDialog;
import com.minelin.zhuanqianbao.network.ChargersList;
import com.minelin.zhuanqianbao.network.InitializationRequest;
import com.minelin.zhuanqianbao.network.InitializationResponse;
import com.minelin.zhuanqianbao.network.LoginBody;
import com.minelin.zhuanqianbao.photo.PhotoIntents;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.BelongBrandActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.BelongMerchantActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.BelongShopActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.ChangeCashierNoActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.ChangeNameActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;

import java.util.ArrayList;

/**
 * The promoter's "mine" tab: the profile, the avatar, and the rows that change the nickname,
 * brand, merchant, shop and cashier number. A new shop or cashier number is saved at once; a new
 * merchant waits for its shop. A cashier number already taken leads to the authorization dialogs.
 */
public class CuXiaoMyFragment extends Fragment implements View.OnClickListener {
	private SimpleDraweeView head;
	private TextView nickName, brand, merchant, shop, cashierNo;
	private LoginBody userInfo;
	/**
	 * Starts empty, and setLeaderList turns null into an empty list, so the leader dialog always
	 * gets a list.
	 */
	private ArrayList<ChargersList> leaderList = new ArrayList<ChargersList>();
	/**
	 * -1 means no leader is chosen. It is reset when the authorization dialog is closed, and
	 * getLeaderId must only be called once a pick has set it to 0 or above.
	 */
	private int leaderIndex = -1;
	private AuthorizationDialog authorizationDialog;
	private RegisterAlreadyDialog registerAlreadyDialog;
	/**
	 * Empty strings instead of null, so the extras and the equals check in chooseShop always get a
	 * string.
	 */
	private String merchantId = "", shopId = "", cashierNoStr = "";
	/**
	 * True from a merchant pick until its shop is picked.
	 */
	private boolean merchantChanged;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cuxiao_my, container, false);
		head = (SimpleDraweeView) view.findViewById(R.id.head);
		nickName = (TextView) view.findViewById(R.id.nickName);
		brand = (TextView) view.findViewById(R.id.brand);
		merchant = (TextView) view.findViewById(R.id.merchant);
		shop = (TextView) view.findViewById(R.id.shop);
		cashierNo = (TextView) view.findViewById(R.id.cashierNo);
		for (View v : new View[] {head, nickName, brand, merchant, shop, cashierNo}) {
			v.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped while a merchant waits for its shop, because a reload would put the old merchant
		// back.
		if (!merchantChanged) {
			((CuXiaoMainActivity) getActivity()).getUserInfo();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Of this fragment's click handlers, only the avatar click starts a photo choice from the
		// fragment, so a photo read here is the new avatar.
		Bitmap photo = PhotoIntents.read(getActivity(), requestCode, resultCode, data);
		if (photo != null) {
			((CuXiaoMainActivity) getActivity()).uploadPhoto(photo);
		}
	}

	/** The shop screen lists the shops of the merchant at its place in the initialization reply. */
	private void chooseShop() {
		// The merchant list is fetched fresh because the shop screen is given the merchant's
		// position in this reply and not its id.
		VolleyWrapper.getJson(new InitializationRequest(), 1, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				InitializationResponse reply = JSON.toJavaObject(response, InitializationResponse.class);
				// A null body, or a merchantId missing from the list (for example an empty one),
				// falls through to the "choose a merchant" toast.
				for (int i = 0; reply.getBody() != null && i < reply.getBody().getMerchantList().size(); i++) {
					if (reply.getBody().getMerchantList().get(i).getMerchantId().equals(merchantId)) {
						// Started on the activity with code 12, so the chosen shop comes back to
						// the activity.
						getActivity().startActivityForResult(new Intent(getActivity(), BelongShopActivity.class)
								.putExtra("shopId", shopId).putExtra("merchantIndex", i), 12);
						return;
					}
				}
				Toast.makeText(getActivity(), "请选择商户", Toast.LENGTH_SHORT).show();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head:
			PhotoIntents.choose(this);
			break;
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
			chooseShop();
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
		merchant.setText(body.getMerchantName());
		// Nulls are stored as "", keeping the ids usable in extras and comparisons.
		merchantId = body.getMerchantId() == null ? "" : body.getMerchantId();
		shop.setText(body.getShopName());
		shopId = body.getShopId() == null ? "" : body.getShopId();
		cashierNo.setText(body.getCashierNo());
		cashierNoStr = body.getCashierNo() == null ? "" : body.getCashierNo();
		// The avatar is read from the application, not from the body.
		getHeader();
	}

	public void getHeader() {
		String avatar = ManagerApplication.getInstance().getAvatar();
		if (avatar != null && avatar.length() > 0) {
			head.setImageURI(Uri.parse(avatar));
		}
	}

	/** A merchant was chosen: its shop is chosen next, and both are saved then. */
	public void setMerchantName(String name, String id) {
		merchant.setText(name);
		merchantId = id == null ? "" : id;
		// Only the shown shop name is cleared; shopId keeps its old value until setShopName
		// replaces it.
		shop.setText("");
		merchantChanged = true;
		Toast.makeText(getActivity(), "请选择所属门店", Toast.LENGTH_SHORT).show();
	}

	public void setShopName(String name, String id) {
		shop.setText(name);
		shopId = id == null ? "" : id;
		// Clearing the flag lets onResume reload again, and updateInfo then goes out with the new
		// merchant and shop together.
		merchantChanged = false;
		((CuXiaoMainActivity) getActivity()).updateInfo();
	}

	public void setCashierNo(String no) {
		cashierNo.setText(no);
		cashierNoStr = no == null ? "" : no;
		((CuXiaoMainActivity) getActivity()).updateInfo();
	}

	/** The profile change went through: what it changed is now the user's. */
	public void isSuccess() {
		// Written only after the update succeeds, so a failed update leaves the application's ids
		// unchanged.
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
		// The success dialog opens first, then the authorization dialog is removed behind it.
		authorizationDialog.dismiss();
	}

	/** The cashier number is bound to someone else: offer to retype it or ask for authorization. */
	public void isAlreadyExist() {
		registerAlreadyDialog = new RegisterAlreadyDialog(getActivity(), new RegisterAlreadyDialog.RegisterAlreadyListener() {
			@Override
			public void onClick(View view) {
				registerAlreadyDialog.dismiss();
				// Any other button only closes the dialog, leaving the user to retype the number.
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
					// Closing forgets the picked leader, so the next authorization dialog starts
					// with none.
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
					// The leader dialog opens on the current pick, and its dismiss listener copies
					// the selection back on any dismissal.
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
		// Unlike the other two dialogs, this one stays open when the user touches outside it.
		authorizationDialog.setCanceledOnTouchOutside(false);
		authorizationDialog.show();
	}
}
