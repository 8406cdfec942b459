/*
 * The shop owner's profile tab leaves loading and uploading to the host, which must be
 * DianZhuMainActivity or the casts fail. Every resume asks the host to reload the user, and
 * setUserInfoData fills the name and shop from a LoginBody. A photo picked through the avatar is
 * passed to the host's upload. The avatar image is always read from the application and never from
 * the body.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.minelin.zhuanqianbao.photo.PhotoIntents;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.ChangeNameActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.DianZhuMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.SignInfoActivity;

/**
 * The shop owner's "mine" tab: the profile, the avatar, the sign-up data and the name change.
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
		head.setOnClickListener(this);
		nickName.setOnClickListener(this);
		view.findViewById(R.id.signInfo).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((DianZhuMainActivity) getActivity()).getUserInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo choice was started with this fragment, so its result arrives here.
		Bitmap photo = PhotoIntents.read(getActivity(), requestCode, resultCode, data);
		if (photo != null) {
			((DianZhuMainActivity) getActivity()).uploadPhoto(photo);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head) {
			PhotoIntents.choose(this);
		} else if (v.getId() == R.id.signInfo) {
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
		// A missing or empty address keeps whatever image is shown now.
		String avatar = ManagerApplication.getInstance().getAvatar();
		if (avatar != null && avatar.length() > 0) {
			head.setImageURI(Uri.parse(avatar));
		}
	}
}
