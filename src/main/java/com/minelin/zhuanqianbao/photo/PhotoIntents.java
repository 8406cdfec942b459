package com.minelin.zhuanqianbao.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.dialog.ShowUploadPhotoDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * The intents that take or pick a photo, and the photo read back from their result.
 */
public class PhotoIntents {

	/** Offers to take or pick a photo; the fragment gets the result. */
	public static void choose(final Fragment fragment) {
		final ShowUploadPhotoDialog[] dialog = new ShowUploadPhotoDialog[1];
		dialog[0] = new ShowUploadPhotoDialog(fragment.getActivity(), new ShowUploadPhotoDialog.UploadingPhotoDialog() {
			@Override
			public void onClick(View v) {
				dialog[0].dismiss();
				if (v.getId() == R.id.take_btn) {
					fragment.startActivityForResult(capture(), ReqeustCode.FROM_CAPTURE);
				} else if (v.getId() == R.id.select_img) {
					fragment.startActivityForResult(gallery(), ReqeustCode.FROM_GALLERY);
				}
			}
		});
		dialog[0].show();
	}

	public static Intent capture() {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	}

	public static Intent gallery() {
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	/** The photo of a capture or gallery result, or null when there is none. */
	public static Bitmap read(Context context, int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		if (requestCode == ReqeustCode.FROM_CAPTURE) {
			return data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
		}
		if (requestCode != ReqeustCode.FROM_GALLERY || data.getData() == null) {
			return null;
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(data.getData());
			Bitmap photo = BitmapFactory.decodeStream(in);
			in.close();
			return photo;
		} catch (IOException e) {
			return null;
		}
	}
}
