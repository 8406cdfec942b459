package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in (see ShareAction): no platform returns through an activity result, so one is ignored.
 */
public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
