package com.minelin.zhuanqianbao.dialog;

import android.content.Context;

import com.minelin.zhuanqianbao.R;

/**
 * The notice shown before the real name and bank card are entered.
 */
public class WarningDialog extends NoticeDialog {

	public WarningDialog(Context context) {
		super(context, R.string.sign_warning);
	}
}
