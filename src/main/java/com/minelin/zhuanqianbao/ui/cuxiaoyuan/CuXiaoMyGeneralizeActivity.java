/*
 * Shows the signed-in user's promotion code and QR image, and lets them share or copy a promotion
 * link. initView reads the role, codes and merchant id from the ManagerApplication singleton. For
 * roles "1" and "2" it shows their stored QR image and builds a coupon link; any other role gets a
 * fixed QR image from IMAGE_HOST and a download link. The refresh area sends a
 * RefreshScodeRequest, and a success reply replaces the QR image and code both on screen and in
 * the singleton. The share buttons open a ShareDialog that hands the link, title and text built in
 * initView to the share SDK, and onActivityResult passes results back to that SDK.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.dialog.ShareDialog;
import com.minelin.zhuanqianbao.network.RefreshScodeRequest;
import com.minelin.zhuanqianbao.network.RefreshScodeResponse;
import com.minelin.zhuanqianbao.utils.BMapUtil;
import com.minelin.zhuanqianbao.utils.Constants;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class CuXiaoMyGeneralizeActivity extends BaseFragmentActivity{

	private RelativeLayout refreshLayout;
	private SimpleDraweeView barCode;
	private TextView pmnCode;

	/**
	 * Dialog from the latest share() call; every button case in its listener dismisses it.
	 */
	private ShareDialog dialog;

	/**
	 * Link, title and body text for sharing, filled once by initView according to the role;
	 * share() reads them and handleSuccessResponse does not rebuild them.
	 */
	private String shareUrl;
	private String titleStr;
	private String contentStr;
	/**
	 * Logo thumbnail attached to every platform share; the clipboard copy does not use it.
	 */
	final UMImage image = new UMImage(this, R.drawable.thumbnail_images_logo);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_cuxiao_my_generalize);
		initView();
	}

	/**
	 * 刷新推广码
	 */
	private void refreshScode() {
		RefreshScodeRequest request = new RefreshScodeRequest();
		// Only the merchant id is sent; the new QR image and code come back in the reply body.
		request.setMerchantId(ManagerApplication.getInstance().getMerchantId());
		makeJSONRequest(request, 1);
	}

	private void initView() {
		barCode = (SimpleDraweeView) findViewById(R.id.barCode);
		pmnCode = (TextView) findViewById(R.id.pmnCode);
		pmnCode.setText("推广码:"+ManagerApplication.getInstance().getPmnCode());
		ImageView bgImg = (ImageView)findViewById(R.id.bgImg);
		bgImg.setImageBitmap(BMapUtil.readBitMap(this, R.drawable.promote_bg_qr_code));
		refreshLayout = (RelativeLayout) findViewById(R.id.refreshLayout);
		// Roles "1" and "2" get their own stored QR image; every other role sees the same fixed
		// image.
		if(ManagerApplication.getInstance().getUserRole().equals("1") || ManagerApplication.getInstance().getUserRole().equals("2")){
			Uri uri = Uri.parse(ManagerApplication.getInstance().getSpreadQrcode());
			barCode.setImageURI(uri);
		}else{
			Uri uri = Uri.parse(Constants.IMAGE_HOST + "/image/upload/spreed/dytg.png");
			barCode.setImageURI(uri);
		}
		if(ManagerApplication.getInstance().getUserRole().equals("1") || ManagerApplication.getInstance().getUserRole().equals("2")){
			// The pmn code and merchant id are appended as query values, so a code ABC and
			// merchant 7 give spread_code=ABC&merchant=7&channel=online_hz.
			shareUrl = "http://share.example/wanted/huizhuan/active.html?spread_code="+ManagerApplication.getInstance().getPmnCode()+"&merchant="+ManagerApplication.getInstance().getMerchantId()+"&channel=online_hz";
			titleStr = "速度点，这些优惠券再不抢就没了！";
			contentStr = "输入推广码"+ManagerApplication.getInstance().getPmnCode()+",爱上会花君，给你省点钱!";
		}else{
			// Other roles build the link from getPmnCodeSkeeper, while the body text still shows
			// getPmnCode.
			shareUrl = "http://share.example/wanted/yh_v3/download.html?spread_code="+ManagerApplication.getInstance().getPmnCodeSkeeper();
			titleStr = "店铺管理不用愁，会赚帮你赚赚赚";
			contentStr = "推广码："+ManagerApplication.getInstance().getPmnCode()+"！会收银，能发券，自从用了会赚，店铺收益蹭蹭上涨，一般人我不告诉他！";
		}
		// 设置刷新推广码按钮监听器
		refreshLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For other roles a tap does nothing, since their QR image is fixed.
				if(ManagerApplication.getInstance().getUserRole().equals("1") || ManagerApplication.getInstance().getUserRole().equals("2")){
					refreshScode();
				}
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		findViewById(R.id.shareLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share();

			}
		});
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share();
			}
		});
	}

	@Override
	public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {
		// Only the refresh reply is handled; any other action is ignored.
		if (action.equals("refreshScode")) {
			// 处理刷新推广码后继的逻辑
			RefreshScodeResponse response = (RefreshScodeResponse) responseEntity;
			// A status other than "200" leaves the screen and stored values unchanged and shows no
			// message.
			if(response.getHead().getStatus().equals("200")){
				//success
				if(ManagerApplication.getInstance().getUserRole().equals("1") || ManagerApplication.getInstance().getUserRole().equals("2")){
					Uri uri = Uri.parse(response.getBody().getSpreadQrcode());
					barCode.setImageURI(uri);
				}else{
					Uri uri = Uri.parse(Constants.IMAGE_HOST + "/image/upload/spreed/dytg.png");
					barCode.setImageURI(uri);
				}
				// Stores the new QR and code in the singleton so the next initView uses them; the
				// share link and texts already built still hold the old code.
				if(ManagerApplication.getInstance().getUserRole().equals("1") || ManagerApplication.getInstance().getUserRole().equals("2")){
					pmnCode.setText("推广码:"+response.getBody().getPmnCode());
					ManagerApplication.getInstance().setSpreadQrcode(response.getBody().getSpreadQrcode());
					ManagerApplication.getInstance().setPmnCode(response.getBody().getPmnCode());
				}
			}
		}
	}

	private void share() {

		dialog = new ShareDialog(this, new ShareDialog.ShareDialogListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.weChatFriend:
					// Each platform case builds a fresh ShareAction with the same link and logo,
					// then closes the dialog; the cases differ only in the platform and in how
					// title and text are set.
					new ShareAction(CuXiaoMyGeneralizeActivity.this)
							.setPlatform(SHARE_MEDIA.WEIXIN)
							.withTitle(titleStr)
							.withText(contentStr)
							.withMedia(image)
							.withTargetUrl(shareUrl)
							.setCallback(umShareListener).share();
					dialog.dismiss();
					break;
				case R.id.weChatCircle:
					// WeChat moments gets contentStr as both its title and its text.
					new ShareAction(CuXiaoMyGeneralizeActivity.this)
							.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
							.withText(contentStr)
							.withTargetUrl(shareUrl)
							.withTitle(contentStr)
							.withMedia(image)
							.setCallback(umShareListener).share();
					dialog.dismiss();
					break;
				case R.id.QQ:
					new ShareAction(CuXiaoMyGeneralizeActivity.this)
							.setPlatform(SHARE_MEDIA.QQ)
							.withTargetUrl(shareUrl)
							.withTitle(titleStr)
							.withText(contentStr)
							.withMedia(image)
							.setCallback(umShareListener).share();
					dialog.dismiss();
					break;
				case R.id.Qzone:
					new ShareAction(CuXiaoMyGeneralizeActivity.this)
							.setPlatform(SHARE_MEDIA.QZONE)
							.withTitle(titleStr)
							.withText(contentStr)
							.withMedia(image)
							.withTargetUrl(shareUrl)
							.setCallback(umShareListener).share();
					dialog.dismiss();
					break;
				case R.id.sina:
					// Sina gets a single-space title, so only the text, image and link carry
					// content.
					new ShareAction(CuXiaoMyGeneralizeActivity.this)
							.setPlatform(SHARE_MEDIA.SINA)
							.withTitle(" ")
							.withText(contentStr)
							.withMedia(image)
							.withTargetUrl(shareUrl)
							.setCallback(umShareListener).share();
					dialog.dismiss();
					break;
				case R.id.email:
					// Email puts the link into the body text as well as into the target URL.
					new ShareAction(CuXiaoMyGeneralizeActivity.this)
							.setPlatform(SHARE_MEDIA.EMAIL)
							.withTitle(titleStr)
							.withText(contentStr+shareUrl)
							.withMedia(image)
							.withTargetUrl(shareUrl)
							.setCallback(umShareListener).share();
					dialog.dismiss();
					break;
				case R.id.copy:
					// Copies only shareUrl, without the title or text.
					ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					// 将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
					copy.setText(shareUrl);
					Toast.makeText(CuXiaoMyGeneralizeActivity.this, "文字已复制到剪贴板", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				// cancle and the dialog's outer layout both just close it, as does a touch outside
				// because of setCanceledOnTouchOutside(true).
				case R.id.cancle:
					dialog.dismiss();
					break;
				case R.id.layout:
					dialog.dismiss();
					break;
				}

			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share SDK so it can complete shares launched from this
		// activity.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Passed to every share call; all three callbacks are empty, so success, error and cancel are
	 * not reported to the user.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};
}
