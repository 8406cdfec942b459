/*
 * Builds, configures and shows the dialog in one static call. The caller keeps the returned
 * instance to dismiss it later.
 */
package com.minelin.zhuanqianbao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;

/**
 * A spinner with an optional message, shown while a request is on its way.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context, R.style.ProgressHUD);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		dialog.setContentView(R.layout.progress_hud);
		TextView text = (TextView) dialog.findViewById(R.id.message);
		// A null or empty message hides the text view, leaving only the spinner.
		if (message == null || message.length() == 0) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(message);
		}
		dialog.setCancelable(cancelable);
		// The cancel listener runs only when the dialog is cancelable and the user cancels it.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
