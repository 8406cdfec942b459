package com.meltavex.miyapay.views;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the cashier part: a toast, and one modal message box at a time.
 */
public class MessageBox {
	private static AlertDialog box;

	public static void paintToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void msgBox(Context context, String text) {
		closemsgBox();
		box = new AlertDialog.Builder(context).setMessage(text).setCancelable(false).create();
		box.show();
	}

	public static void closemsgBox() {
		try {
			if (box != null && box.isShowing()) {
				box.dismiss();
			}
		} catch (RuntimeException e) {
			// the box's screen is already gone, and its window with it
		}
		box = null;
	}
}
