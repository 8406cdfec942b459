package com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment;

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
import com.minelin.zhuanqianbao.network.LoginBody;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.ChangeNameActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.DianZhuMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.SignInfoActivity;

/**
 * The shop owner's "mine" tab: the profile, the sign-up data and the name change.
 */
public class DianZhuMyFragment extends Fragment implements View.OnClickListener {
	private SimpleDraweeView head;
	private TextView nickName, shop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dianzhu_my, container, false);
		head = (SimpleDraweeView) view.findViewById(R.id.head);
		nickName = (TextView) view.findViewById(R.id.nickName);
		shop = (TextView) view.findViewById(R.id.shop);
		nickName.setOnClickListener(this);
		view.findViewById(R.id.signInfo).setOnClickListener(this);
		((DianZhuMainActivity) getActivity()).getUserInfo();
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.signInfo) {
			startActivity(new Intent(getActivity(), SignInfoActivity.class));
		} else {
			startActivity(new Intent(getActivity(), ChangeNameActivity.class).putExtra("nickName", nickName.getText().toString()));
		}
	}

	public void setUserInfoData(LoginBody body) {
		nickName.setText(body.getNickName());
		shop.setText(body.getShopName());
		getHeader();
	}

	public void getHeader() {
		String avatar = ManagerApplication.getInstance().getAvatar();
		if (avatar != null && avatar.length() > 0) {
			head.setImageURI(Uri.parse(avatar));
		}
	}
}
