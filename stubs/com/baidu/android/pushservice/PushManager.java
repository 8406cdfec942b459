package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the push SDK, which no registry serves: it has only the member the app calls.
 * No push service is reached; starting work only records the key it was given.
 */
public class PushManager {
	private static String apiKey;

	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
	}
}
