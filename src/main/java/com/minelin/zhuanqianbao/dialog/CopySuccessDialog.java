package com.minelin.zhuanqianbao.dialog;

import android.content.Context;

import com.minelin.zhuanqianbao.R;

/**
 * The notice that a cash-back code was copied.
 */
public class CopySuccessDialog extends NoticeDialog {

	public CopySuccessDialog(Context context) {
		super(context, R.string.copy_success);
	}
}
