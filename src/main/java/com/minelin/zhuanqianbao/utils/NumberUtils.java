package com.minelin.zhuanqianbao.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types.
 */
public class NumberUtils {
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text).matches();
	}

	/** A password that mixes at least two of digits, letters and symbols. */
	public static boolean isPassWord(String text) {
		if (text == null) {
			return false;
		}
		boolean digit = false, letter = false, other = false;
		for (char c : text.toCharArray()) {
			if (c >= '0' && c <= '9') {
				digit = true;
			} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				letter = true;
			} else {
				other = true;
			}
		}
		return (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0) >= 2;
	}

	/** True when the text holds an emoji or another character outside the basic plane. */
	public static boolean containsEmoji(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
				return true;
			}
		}
		return false;
	}
}
