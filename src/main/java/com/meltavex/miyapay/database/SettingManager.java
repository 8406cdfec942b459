/*
 * Singleton front to two SharedPreferences stores. initialize has to run with a Context before any
 * read or write, since both stores are null until then. Reads go through getAll, so a value is
 * found whether it was stored as an int or as a String. The typeHint or the default picks int or
 * String conversion.
 */
package com.meltavex.miyapay.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cashier part's settings, kept in two preference stores: the general one and the invoice
 * number store. A read never returns null: a missing String reads as "" and a missing int as 0,
 * unless the caller gives a default.
 */
public class SettingManager {
	/**
	 * These constants are the preference keys used with readSetting and writeSetting.
	 */
	public static final String admin_pw = "admin_pw";
	public static final String SAVE_NAME = "SAVE_NAME";
	public static final String SAVE_PASSWORD = "SAVE_PASSWORD";
	public static final String USERNAME = "USERNAME";
	public static final String PASSWORD = "PASSWORD";
	public static final String USER_ID = "USER_ID";
	public static final String HASH = "HASH";
	public static final String SAVE_MD5_PASSWORD = "SAVE_MD5_PASSWORD";
	public static final String INVOICE_NO = "INVOICE_NO";
	public static final String set_edt_door_id = "set_edt_door_id";
	public static final String set_edt_shop_id = "set_edt_shop_id";
	public static final String set_edt_user_id = "set_edt_user_id";
	public static final String set_edt_wei_ip = "set_edt_wei_ip";
	public static final String set_edt_wei_port = "set_edt_wei_port";
	public static final String set_edt_wei_time = "set_edt_wei_time";
	public static final String set_edt_zhi_ip = "set_edt_zhi_ip";
	public static final String set_edt_zhi_port = "set_edt_zhi_port";
	public static final String set_edt_zhi_time = "set_edt_zhi_time";
	public static final String set_edt_yi_ip = "set_edt_yi_ip";
	public static final String set_edt_yi_port = "set_edt_yi_port";
	public static final String set_edt_yi_time = "set_edt_yi_time";

	private static final SettingManager INSTANCE = new SettingManager();
	private SharedPreferences settings;
	private SharedPreferences invoiceNo;

	public static SettingManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		// MODE_PRIVATE keeps each file readable only by this app.
		settings = context.getSharedPreferences("miyapay_settings", Context.MODE_PRIVATE);
		invoiceNo = context.getSharedPreferences("invoiceNo", Context.MODE_PRIVATE);
	}

	public Object readSetting(String key, Object def, Object typeHint) {
		return read(settings, key, def, typeHint);
	}

	public void writeSetting(String key, Object value) {
		write(settings, key, value);
	}

	public Object invoiceNoReadSetting(String key, Object def, Object typeHint) {
		return read(invoiceNo, key, def, typeHint);
	}

	/**
	 * Only a String is taken here, so invoice numbers are always stored as strings.
	 */
	public void invoiceNoWriteSetting(String key, String value) {
		write(invoiceNo, key, value);
	}

	private static Object read(SharedPreferences store, String key, Object def, Object typeHint) {
		// Integer conversion is used when typeHint is an Integer, or when there is no hint and def
		// is an Integer. Otherwise the value is read as a String.
		if (typeHint instanceof Integer || (typeHint == null && def instanceof Integer)) {
			int fallback = def instanceof Integer ? (Integer) def : 0;
			Object value = store.getAll().get(key);
			// A stored int 7 and a stored String " 7 " both give 7 after the trim. Text that is
			// not a number throws NumberFormatException.
			return value == null ? fallback : Integer.valueOf(value.toString().trim());
		}
		Object value = store.getAll().get(key);
		if (value != null) {
			// Any stored type becomes text, e.g. an int 5 reads as "5".
			return value.toString();
		}
		return def == null ? "" : def.toString();
	}

	private static void write(SharedPreferences store, String key, Object value) {
		SharedPreferences.Editor editor = store.edit();
		// An Integer is stored with putInt and anything else as its toString; a null is stored as
		// "".
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, value == null ? "" : value.toString());
		}
		// commit writes the change synchronously before returning.
		editor.commit();
	}
}
