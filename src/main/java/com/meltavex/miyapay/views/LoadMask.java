package com.meltavex.miyapay.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress box over the screen while a payment or query runs.
 */
public class LoadMask {
	private final ProgressDialog dialog;

	public LoadMask(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
	}

	public void startLoad(String text) {
		dialog.setMessage(text);
		dialog.show();
	}

	public void stopLoad() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
