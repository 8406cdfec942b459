/*
 * Builds a URL-encoded form body from the parameters and posts it to the URL on this thread once
 * start is called. It reads the whole reply as UTF-8 and hands it to listener.decode; an
 * IOException on the way goes to listener.handleError instead. setParams has to be called before
 * start, and both callbacks run on this thread, not on the caller's.
 */
package com.meltavex.miyapay.http.request;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts form parameters on its own thread and hands the reply's text to the listener.
 */
public class HttpConnectPost extends Thread {
	private final String url;
	private final IHttpListener listener;
	private List<NameValuePair> params;

	public HttpConnectPost(String url, IHttpListener listener) {
		this.url = url;
		this.listener = listener;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	@Override
	public void run() {
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are joined with "&"; a null value is sent as empty, and name "a" with value "x
			// y" gives "a=x+y".
			for (NameValuePair p : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the reply in chunks of up to 4 KB until read no longer returns a positive
			// count.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			listener.decode(body.toString("UTF-8"));
		} catch (IOException e) {
			try {
				// String.valueOf turns a null exception message into the text "null", so the
				// listener always gets a string.
				listener.handleError(String.valueOf(e.getMessage()));
			} catch (IOException ignored) {
				// the listener could not take the error either
			}
		}
	}
}
