package com.meltavex.miyapay.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device data, amount checks and the payment channel of a scanned code.
 */
public class SystemUtil {

	/** The device id; ANDROID_ID serves, since the IMEI is not readable by apps. */
	public static String getIMEI(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getMD5(String text) {
		return MD5Util.string2MD5(text);
	}

	public static String GetPhoneModel() {
		return Build.MODEL;
	}

	/** An amount of digits with at most one point and at most two decimals. */
	public static boolean checkMoney(Context context, String money) {
		return money != null && money.matches("\\d+(\\.\\d{0,2})?");
	}

	/**
	 * The channel of a customer's code: "1" WeChat (18 digits starting 10 to 15), "3" Alipay (16 to
	 * 24 digits starting 25 to 30), "5" YiPay card (19 digits starting 62), otherwise "0".
	 */
	public static String getPayChannel(Context context, String code) {
		if (code == null || !code.matches("\\d+")) {
			return "0";
		}
		int prefix = code.length() >= 2 ? Integer.parseInt(code.substring(0, 2)) : -1;
		if (code.length() == 18 && prefix >= 10 && prefix <= 15) {
			return "1";
		}
		if (code.length() >= 16 && code.length() <= 24 && prefix >= 25 && prefix <= 30) {
			return "3";
		}
		if (code.length() == 19 && prefix == 62) {
			return "5";
		}
		return "0";
	}

	/** Hides the soft keyboard of the focused view. */
	public static void dismiKeyBorwd(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
