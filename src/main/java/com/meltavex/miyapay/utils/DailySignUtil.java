package com.meltavex.miyapay.utils;

import java.util.Map;
import java.util.TreeMap;

public class DailySignUtil {

	/** MD5 over the fields sorted by name as "k=v&", followed by "key=" and the key. */
	public static String getSign(Map<String, String> fields, String key) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(fields).entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		return MD5Util.string2MD5(text.append("key=").append(key).toString());
	}
}
