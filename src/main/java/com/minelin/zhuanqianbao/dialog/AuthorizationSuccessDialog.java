package com.minelin.zhuanqianbao.dialog;

import android.content.Context;

import com.minelin.zhuanqianbao.R;

/**
 * The notice that a cashier number was authorized.
 */
public class AuthorizationSuccessDialog extends NoticeDialog {

	public AuthorizationSuccessDialog(Context context) {
		super(context, R.string.authorization_success);
	}
}
