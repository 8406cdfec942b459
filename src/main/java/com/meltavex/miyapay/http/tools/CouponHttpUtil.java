/*
 * Posts JSON text and returns the whole reply as UTF-8 text. Connecting and reading are each
 * limited to 10 seconds. Any exception gives "", so an empty reply and a failed call look the same
 * to the caller.
 */
package com.meltavex.miyapay.http.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CouponHttpUtil {

	/** POSTs the JSON text and returns the reply's text, or "" when the call fails. */
	public static String SendRequest(String url, String json) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Both limits are in milliseconds, 10000 being 10 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
