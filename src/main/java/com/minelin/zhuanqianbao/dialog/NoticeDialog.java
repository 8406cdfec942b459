/*
 * Shows one message, given as a string resource id, in the dialog_notice layout and closes when
 * closeBtn is tapped; the subclasses differ only in the id they pass.
 */
package com.minelin.zhuanqianbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;

/**
 * A card with a message and a button that closes it.
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {
	/**
	 * A resource id, not text; setText(int) looks the string up when the card is built.
	 */
	private final int message;

	public NoticeDialog(Context context, int message) {
		super(context, R.style.activity_dialog);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notice);
		((TextView) findViewById(R.id.message)).setText(message);
		findViewById(R.id.closeBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
