package com.meltavex.miyapay.utils;

import java.math.BigDecimal;

public class DecimalconversionUtil {

	/** Fen to yuan text with two decimals: "1250" gives "12.50". */
	public static String Decimalconversion(String fen) {
		return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
