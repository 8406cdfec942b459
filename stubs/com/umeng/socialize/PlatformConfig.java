package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the share SDK's platform settings (the SDK is not served): it keeps each
 * platform's key and secret for the share stand-in.
 */
public class PlatformConfig {
	private static final Map<String, String[]> KEYS = new HashMap<String, String[]>();

	public static void setWeixin(String id, String secret) {
		KEYS.put("WEIXIN", new String[] {id, secret});
	}

	public static void setSinaWeibo(String key, String secret) {
		KEYS.put("SINA", new String[] {key, secret});
	}

	public static void setQQZone(String id, String key) {
		KEYS.put("QQ", new String[] {id, key});
	}
}
