/*
 * Builds Volley requests for the action server and puts them on the one queue that initQueue
 * supplies. getJson and getText send a JSON envelope made of the shared HeadItem head and the
 * request's body, postFormJson sends the @RequestParam fields URL-encoded, and postFileJson sends
 * a FormEntity's bytes as given. Every request passes through add, which turns off caching and
 * retries, and each carries the current token as an HTTP header. Replies reach the listener as
 * fastjson objects, except in getText, which hands on the text.
 */
package com.base.common.volleywrapper;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.base.common.net.HeadItem;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.FormEntity;
import com.minelin.zhuanqianbao.utils.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's requests to the action server through one Volley queue. The URL of a request is
 * the base URL followed by its action; the base URL is {@link Constants#BASE_URL} unless the
 * setting {@link #BASE_URL_PROPERTY} names another.
 */
public class VolleyWrapper {
	/**
	 * When this system property is set, its value replaces Constants.BASE_URL; getBaseUrl reads it
	 * on every call, so a change affects every URL built afterwards.
	 */
	public static final String BASE_URL_PROPERTY = "zhuanqianbao.base.url";
	/**
	 * Both are set only by initQueue, and add and getImage use them, so initQueue has to run
	 * before any request or image load.
	 */
	private static RequestQueue queue;
	private static ImageLoader imageLoader;

	public static void initQueue(RequestQueue requestQueue) {
		queue = requestQueue;
		imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			// No sizeOf is overridden, so the size counts entries: up to 20 bitmaps keyed by URL,
			// and the least recently used is evicted first.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static String getBaseUrl() {
		return System.getProperty(BASE_URL_PROPERTY, Constants.BASE_URL);
	}

	public static String getUrl(BaseRequestEntity request) {
		// This is plain concatenation, so base "B/" and action "login" give "B/login"; any
		// separator must be in one of the two parts.
		return getBaseUrl() + request.getAction();
	}

	/** Posts {"head":…,"body":…} as JSON; the reply is read as JSON. */
	public static void getJson(BaseRequestEntity request, int method, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		JSONObject envelope = new JSONObject();
		// The head is a snapshot of HeadItem taken now, when the request is built, not when it is
		// sent.
		envelope.put("head", HeadItem.getInstance().toJson());
		JSONObject body = request.requestBody();
		// A null body becomes {}, so the envelope always has both keys, e.g.
		// {"head":{...},"body":{}}.
		envelope.put("body", body == null ? new JSONObject() : body);
		add(new JsonReplyRequest(method, getUrl(request), "application/json; charset=utf-8",
				envelope.toJSONString().getBytes(UTF8), listener, errorListener));
	}

	/** Posts the request's @RequestParam fields as a form; the reply is read as JSON. */
	public static void postFormJson(BaseRequestEntity request, int method, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		StringBuilder form = new StringBuilder();
		try {
			// getFormParams returns a LinkedHashMap, so parameters go out in field order; keys a=1
			// and b="x y" give "a=1&b=x+y", because URLEncoder writes a space as +.
			for (Map.Entry<String, String> e : request.getFormParams().entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch only turns the checked
			// exception into an unchecked one.
			throw new IllegalStateException(e);
		}
		add(new JsonReplyRequest(method, getUrl(request), "application/x-www-form-urlencoded; charset=utf-8",
				form.toString().getBytes(UTF8), listener, errorListener));
	}

	/** Posts a ready-made body, such as a multipart upload; the reply is read as JSON. */
	public static void postFileJson(BaseRequestEntity request, int method, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, FormEntity entity) {
		// The entity's content type and bytes are sent unchanged; no HeadItem head is added to
		// this body.
		add(new JsonReplyRequest(method, getUrl(request), entity.getContentType(), entity.getBytes(), listener,
				errorListener));
	}

	/** Posts like getJson and hands on the reply's text unparsed. */
	public static void getText(BaseRequestEntity request, int method, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// The envelope is final so the anonymous request can read it; getBody serializes it again
		// on each call.
		final JSONObject envelope = new JSONObject();
		envelope.put("head", HeadItem.getInstance().toJson());
		JSONObject body = request.requestBody();
		envelope.put("body", body == null ? new JSONObject() : body);
		add(new StringRequest(method, getUrl(request), listener, errorListener) {
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() {
				return envelope.toJSONString().getBytes(UTF8);
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The token is read from HeadItem each time Volley asks for the headers, so a
				// token set after enqueueing is still sent.
				return tokenHeader();
			}
		});
	}

	public static void getImage(String url, ImageLoader.ImageListener listener, ImageView view, int defaultRes,
			int errorRes) {
		// When a listener is given, view, defaultRes and errorRes are not used; otherwise Volley's
		// stock listener shows defaultRes while loading and errorRes on failure.
		imageLoader.get(url, listener != null ? listener : ImageLoader.getImageListener(view, defaultRes, errorRes));
	}

	/**
	 * Static fields are initialized when the class loads, before any method can run, so the
	 * methods above can use this.
	 */
	private static final java.nio.charset.Charset UTF8 = java.nio.charset.Charset.forName("UTF-8");

	private static Map<String, String> tokenHeader() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", HeadItem.getInstance().getToken());
		return headers;
	}

	private static void add(Request<?> request) {
		// Replies are never stored in or served from Volley's cache.
		request.setShouldCache(false);
		// A 15000 ms timeout, 0 retries and a backoff multiplier of 1 mean each request is tried
		// exactly once.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		queue.add(request);
	}

	/** A request whose reply is parsed with fastjson. */
	static class JsonReplyRequest extends Request<JSONObject> {
		private final String contentType;
		private final byte[] body;
		private final Response.Listener<JSONObject> listener;

		JsonReplyRequest(int method, String url, String contentType, byte[] body,
				Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
			super(method, url, errorListener);
			this.contentType = contentType;
			this.body = body;
			this.listener = listener;
		}

		@Override
		public String getBodyContentType() {
			return contentType;
		}

		@Override
		public byte[] getBody() {
			return body;
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			return tokenHeader();
		}

		@Override
		protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
			try {
				// The charset comes from the Content-Type header, and UTF-8 is used when the
				// header names none.
				String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				return Response.success(JSON.parseObject(text), HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception e) {
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(JSONObject response) {
			listener.onResponse(response);
		}
	}
}
