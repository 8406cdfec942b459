package com.minelin.zhuanqianbao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BMapUtil {

	/** Decodes a drawable resource with RGB_565, which halves the memory of a large background. */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(in, null, options);
	}
}
