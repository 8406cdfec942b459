/*
 * Runs a chain of two requests for one work item. A photo from the camera or the gallery is kept
 * in a field and previewed. Submit uploads it, and the upload reply's image address is then
 * reported against every item of the work passed in as "myWorkData". The report reply updates the
 * app-wide balance and points, then closes the screen. Both replies arrive in
 * handleSuccessResponse and are told apart by their action name; status 203 from either one sends
 * the user to login instead.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.MyWork;
import com.minelin.zhuanqianbao.network.ReportMyWorkRequest;
import com.minelin.zhuanqianbao.network.ReportMyWorkResponse;
import com.minelin.zhuanqianbao.network.UploadPhotoRequest;
import com.minelin.zhuanqianbao.network.UploadPhotoResponse;
import com.minelin.zhuanqianbao.network.WorkItems;
import com.minelin.zhuanqianbao.photo.PhotoIntents;
import com.minelin.zhuanqianbao.photo.ReqeustCode;
import com.minelin.zhuanqianbao.ui.LoginActivity;


/**
 * The receipt photo of a work item: the photo is taken or picked, uploaded, and the work's items
 * are reported done with its image.
 */
public class TakePhotoActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Read from the intent in onCreate; the upload reply iterates its items, so it has to be
	 * present by then.
	 */
	private MyWork myWork;
	private Bitmap photo;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_photo);
		myWork = (MyWork) getIntent().getSerializableExtra("myWorkData");
		image = (ImageView) findViewById(R.id.image);
		for (int id : new int[] {R.id.back, R.id.take_btn, R.id.select_img, R.id.submit}) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.take_btn:
			startActivityForResult(PhotoIntents.capture(), ReqeustCode.FROM_CAPTURE);
			break;
		case R.id.select_img:
			startActivityForResult(PhotoIntents.gallery(), ReqeustCode.FROM_GALLERY);
			break;
		case R.id.submit:
			// Until a photo is picked, submit only shows a warning and sends nothing.
			if (photo == null) {
				Toast.makeText(this, R.string.photo_missing, Toast.LENGTH_SHORT).show();
				return;
			}
			showProgressDialog(R.string.loading);
			UploadPhotoRequest request = new UploadPhotoRequest();
			request.setFile(photo);
			request.setToken(ManagerApplication.getInstance().getToken());
			request.setFilename("receipt.jpg");
			makePostFileRequest(request, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null from read, for example after a cancelled camera, keeps the earlier photo and
		// preview.
		Bitmap picked = PhotoIntents.read(this, requestCode, resultCode, data);
		if (picked != null) {
			photo = picked;
			image.setImageBitmap(photo);
		}
	}

	@Override
	public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {
		closeProgressDialog();
		String status = responseEntity.getHead().getStatus();
		// Status 203 clears the stored token and opens login, then calls the application's close.
		if (status.equals("203")) {
			ManagerApplication.getInstance().setToken("");
			startActivity(new Intent(this, LoginActivity.class));
			ManagerApplication.getInstance().close();
		} else if (!status.equals("200")) {
			Toast.makeText(this, responseEntity.getHead().getMessage(), Toast.LENGTH_SHORT).show();
		} else if (action.equals("uploadPhoto")) {
			JSONArray images = new JSONArray();
			// One array holding the single uploaded image is shared by every item, and each item
			// is reported with "1".
			images.add(((UploadPhotoResponse) responseEntity).getBody().getImg());
			ReportMyWorkRequest request = new ReportMyWorkRequest();
			for (WorkItems item : myWork.getWorkItems()) {
				request.addMyWork(item.getWorkId(), item.getWorkItemId(), "1", images);
			}
			// A fresh progress dialog is needed because the one from the upload was closed at the
			// top of this method.
			showProgressDialog(R.string.loading);
			makeJSONRequest(request, 1);
		} else if (action.equals("reportMyWork")) {
			ReportMyWorkResponse response = (ReportMyWorkResponse) responseEntity;
			Toast.makeText(this, response.getBody().getMessage(), Toast.LENGTH_SHORT).show();
			ManagerApplication.getInstance().setAllBalance(response.getBody().getAllBalance());
			ManagerApplication.getInstance().setAllIntegral(response.getBody().getAllIntegral());
			finish();
		}
	}
}
