package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in (see com.umeng.socialize.ShareAction): the image of a share, as a drawable resource.
 */
public class UMImage {
	private final int resId;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}
}
