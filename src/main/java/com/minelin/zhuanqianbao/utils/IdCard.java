/*
 * Rejects, in order: a bad shape, then a birth date that does not exist, is later than now or is
 * before 1900, and finally a wrong check character.
 */
package com.minelin.zhuanqianbao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a mainland resident ID card number: 18 characters, a real birth date, and the check
 * character of GB 11643.
 */
public class IdCard {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECKS = "10X98765432";

	public static boolean IDCardValidate(String id) {
		if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing makes an impossible date such as 19990230 throw instead of rolling over
		// into March.
		format.setLenient(false);
		try {
			Date birth = format.parse(id.substring(6, 14));
			if (birth.after(new Date()) || birth.before(format.parse("19000101"))) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The character is picked by the weighted sum modulo 11: remainder 0 gives '1' and
		// remainder 2 gives 'X'. A lowercase x is accepted.
		return Character.toUpperCase(id.charAt(17)) == CHECKS.charAt(sum % 11);
	}
}
