package com.minelin.zhuanqianbao.utils;

public class Util {

	/** True for null, "" and text of blanks only. */
	public static boolean isStringBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
