/*
 * Builds the shop owner's home tile screen and runs the Baidu update check each time its view is
 * created. initView decides which tiles are clickable from the application's power and state
 * values, and onClick maps each tile id to the screen it opens. The update check flows through
 * MyCPCheckUpdateCallback, which either installs a package already downloaded or stores the
 * offered update in infos and shows a dialog. Confirming the dialog downloads through
 * UpdateDownloadCallback, which installs the result. The application's new-version flag is set
 * when an update is offered and cleared when its download completes.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meltavex.miyapay.activity.MainActivity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.ui.WebViewActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoFeedBackActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMyGeneralizeActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.ShopManagerActivity;

/**
 * 店主首页
 */
public class DianZhuIndexFragment extends Fragment implements
		android.view.View.OnClickListener {

	/**
	 * Root of the inflated layout; initView looks up every tile through it, so it must be assigned
	 * first.
	 */
	private View view;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_dianzhu_index, null);
		initView();
		return view;
	}

	private void initView() {
		SimpleDraweeView generalizeImage = (SimpleDraweeView) view
				.findViewById(R.id.generalize);
		SimpleDraweeView feedbackImage = (SimpleDraweeView) view
				.findViewById(R.id.feedback);
		SimpleDraweeView cashImage = (SimpleDraweeView) view
				.findViewById(R.id.cash);
		SimpleDraweeView useRuleImage = (SimpleDraweeView) view
				.findViewById(R.id.useRule);
		SimpleDraweeView shopManageImage = (SimpleDraweeView) view
				.findViewById(R.id.shopManage);
		generalizeImage.setOnClickListener(this);
		feedbackImage.setOnClickListener(this);
		// These three tiles are always clickable; cash and shopManage get a listener only under
		// the conditions below, so onClick sees their ids only then.
		useRuleImage.setOnClickListener(this);
		
		// 百度更新
		BDAutoUpdateSDK.cpUpdateCheck(getActivity(),
				new MyCPCheckUpdateCallback());
		
		// Power "1" enables the cashier tile, "0" shows the alternative image with no click
		// listener, and null or any other value leaves the tile as inflated and not clickable.
		if (ManagerApplication.getInstance().getPower() != null
				&& ManagerApplication.getInstance().getPower().equals("1")) {
			cashImage.setOnClickListener(this);
			cashImage.setImageResource(R.drawable.home_images_cashier);
			cashImage.setScaleType(ImageView.ScaleType.FIT_XY);
		} else if (ManagerApplication.getInstance().getPower() != null
				&& ManagerApplication.getInstance().getPower().equals("0")) {
			cashImage.setImageResource(R.drawable.home_images_cashier_h);
			cashImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// State "1" enables store management; any other value shows the alternative image and adds
		// no listener.
		if (ManagerApplication.getInstance().getState().equals("1")) {
			shopManageImage.setOnClickListener(this);
			shopManageImage.setImageResource(R.drawable.home_images_stores);
		} else {
			shopManageImage.setImageResource(R.drawable.home_images_stores_h);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.generalize: // 我要推广
			Intent generalizeIntent = new Intent(getActivity(),
					CuXiaoMyGeneralizeActivity.class);
			startActivity(generalizeIntent);
			break;
		case R.id.cash: // 门店收银
			Intent cashIntent = new Intent(getActivity(), MainActivity.class);
			startActivity(cashIntent);
			break;
		case R.id.shopManage: // 门店管理
			Intent shopManageIntent = new Intent(getActivity(),
					ShopManagerActivity.class);
			startActivity(shopManageIntent);
			break;
		case R.id.feedback: // 意见反馈
			Intent feedbackIntent = new Intent(getActivity(),
					CuXiaoFeedBackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.useRule: // 使用手册
			Intent useRuleIntent = new Intent(getActivity(),
					WebViewActivity.class);
			// The page address and its title are passed as extras named url and title.
			useRuleIntent
					.putExtra("url",
							"http://help.example/help-minshop.html");
			useRuleIntent.putExtra("title", "使用手册");
			startActivity(useRuleIntent);
			break;
		}
	}
	
	
	/**
	 * Holds the update offered by the last check; showUpdateDialog and its download button read
	 * it, so it must be set before the dialog is shown.
	 */
	AppUpdateInfo infos; // 百度更新信息

	/**
	 * 百度更新回调函数
	 *
	 */
	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

		@Override
		public void onCheckUpdateCallback(AppUpdateInfo info,
				AppUpdateInfoForInstall infoForInstall) {

			// An install path means the package is already downloaded, so it is installed without
			// asking. Otherwise a non-null info offers a new update. If both are null, nothing
			// happens.
			if (null != infoForInstall
					&& !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
				BDAutoUpdateSDK.cpUpdateInstall(getActivity(),
						infoForInstall.getInstallPath());
			} else if (info != null) {
				infos = info;
				showUpdateDialog();
				ManagerApplication.getInstance().setNewVersion(true);
			}
		}
	}

	/**
	 * 显示更新对话框
	 */
	protected void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(infos.getAppChangeLog());
		builder.setTitle("更新提示:" + infos.getAppSname() + "V"
				+ infos.getAppVersionName());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download uses the same infos the dialog displayed.
				BDAutoUpdateSDK.cpUpdateDownload(getActivity(), infos,
						new UpdateDownloadCallback());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		AlertDialog ad = builder.create();
		ad.show();
	}
	
	
	

	private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

		@Override
		public void onDownloadComplete(String apkPath) {
			// The flag is cleared only here; a failed download leaves it true and only shows a
			// toast.
			BDAutoUpdateSDK.cpUpdateInstall(getActivity(), apkPath);
			ManagerApplication.getInstance().setNewVersion(false);
		}

		@Override
		public void onStart() {
			Toast.makeText(getActivity(), "后台下载请稍后",
					Toast.LENGTH_SHORT).show();
		}

		/**
		 * Progress and stop events are ignored.
		 */
		@Override
		public void onPercent(int percent, long rcvLen, long fileSize) {
		}

		@Override
		public void onFail(Throwable error, String content) {
			Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onStop() {

		}

	}

}
