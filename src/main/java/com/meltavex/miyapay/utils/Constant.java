package com.meltavex.miyapay.utils;

/**
 * Addresses of the coupon and daily-report services. Each is a setting, so that a run can point
 * it at another host.
 */
public class Constant {
	public static String aDD_URL = System.getProperty("miyapay.coupon.url",
			"http://api.coupon.example/couponsvc/coupon/msghandler!response.action");
	private static final String DAILY = System.getProperty("miyapay.daily.url", "http://api.daily.example/daily/");
	public static String SHOPLISTDAILY_URL = DAILY + "shopListDaily";
	public static String MERCHANTLISTDAILY_URL = DAILY + "merchantListDaily";
	public static String TOTALDAILY_URL = DAILY + "totalDaily";
}
