package com.meltavex.miyapay.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meltavex.miyapay.utils.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the coupon service and the daily-report service, which cannot be had: one small
 * HTTP server on loopback. /coupon takes the JSON of trade 92 (check a coupon: its bonus in fen)
 * and 91 (write it off, once), each signed with the shared key. /daily/shopListDaily and
 * /daily/merchantListDaily list a day's orders of the payment host for a merchant or a shop;
 * /daily/totalDaily answers the XML totals.
 */
public class MiyaServices implements HttpHandler {
	static final Charset UTF8 = Charset.forName("UTF-8");
	static final String SIGN_KEY = "YOUR_SIGN_KEY";
	private final HttpServer server;
	private final PayHost host;
	/** Coupon number to bonus in fen. */
	public final Map<String, String> coupons = new HashMap<String, String>();
	public final Map<String, String> writtenOff = new HashMap<String, String>();

	public MiyaServices(PayHost host) throws IOException {
		this.host = host;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		coupons.put("QUAN100", "100");
		coupons.put("QUAN0", "0");
	}

	public String couponUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/coupon";
	}

	public String dailyUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/daily/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		String path = exchange.getRequestURI().getPath();
		String text = body.toString("UTF-8");
		String reply;
		synchronized (this) {
			if (path.equals("/coupon")) {
				reply = coupon(JSON.parseObject(text).getJSONObject("xml")).toJSONString();
			} else if (path.equals("/daily/totalDaily")) {
				reply = totals();
			} else {
				reply = daily(path.endsWith("merchantListDaily"), form(text)).toJSONString();
			}
		}
		byte[] data = reply.getBytes(UTF8);
		exchange.sendResponseHeaders(200, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	/** MD5 over the sorted "k=v&" pairs and "key=" the shared key, as the cashier signs. */
	static String sign(Map<String, String> fields) {
		String[] pairs = new String[fields.size()];
		int i = 0;
		for (Map.Entry<String, String> e : fields.entrySet()) {
			pairs[i++] = e.getKey() + "=" + e.getValue();
		}
		Arrays.sort(pairs);
		StringBuilder sb = new StringBuilder();
		for (String p : pairs) {
			sb.append(p).append('&');
		}
		return MD5Util.string2MD5(sb.append("key=").append(SIGN_KEY).toString());
	}

	private JSONObject coupon(JSONObject xml) {
		JSONObject request = xml.getJSONObject("request");
		JSONObject data = xml.getJSONObject("data");
		String trade = request.getString("trade_no");
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String k : new String[] {"out_trade_no", "total_fee", "coupon_no"}) {
			fields.put(k, data.getString(k));
		}
		if (trade.equals("91")) {
			fields.put("coupon_seq", data.getString("coupon_seq"));
		}
		fields.put("cashier", request.getString("cashier"));
		fields.put("version", "1.0");
		fields.put("paymentplatform", "0");
		fields.put("saas_id", request.getString("saas_id"));
		fields.put("pos_id", request.getString("pos_id"));
		fields.put("marketid", request.getString("marketid"));
		fields.put("trade_no", trade);
		JSONObject reply = new JSONObject();
		String no = data.getString("coupon_no");
		boolean usable = sign(fields).equals(request.getString("password")) && coupons.containsKey(no)
				&& !writtenOff.containsKey(no);
		if (trade.equals("92") && usable) {
			reply.put("coupon_bonus", coupons.get(no));
			reply.put("coupon_seq", "SEQ-" + no);
		} else if (trade.equals("91") && usable && ("SEQ-" + no).equals(data.getString("coupon_seq"))) {
			writtenOff.put(no, data.getString("out_trade_no"));
		} else {
			usable = false;
		}
		reply.put("is_success", usable ? "000000" : "999999");
		return reply;
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	/** A day's orders of a merchant (role 3) or of a shop (role 4), pays as "p" and refunds as "r". */
	private JSONObject daily(boolean byShop, Map<String, String> f) {
		JSONObject reply = new JSONObject();
		String signed = byShop ? "&shop_id=" + f.get("shop_id") + "&merchant_id=" + f.get("merchant_id") : "&merchant_id=" + f.get("merchant_id");
		if (f.get("time") == null || f.get("sign") == null) {
			reply.put("code", "400");
			return reply;
		}
		String sign = MD5Util.string2MD5(signed + "&time=" + f.get("time") + "&page=" + f.get("page") + "&signkey=" + SIGN_KEY).toUpperCase();
		if (!sign.equals(f.get("sign"))) {
			reply.put("code", "401");
			return reply;
		}
		JSONArray rows = new JSONArray();
		synchronized (host.orders) {
			for (PayHost.Order o : host.orders) {
				boolean mine = byShop ? o.userId.equals(f.get("shop_id")) : o.numId.equals(f.get("merchant_id"));
				if (mine && o.date.equals(f.get("time"))) {
					rows.add(row(o, "p", o.totalFee));
					if (o.refunded > 0) {
						rows.add(row(o, "r", o.refunded));
					}
				}
			}
		}
		reply.put("code", "200");
		reply.put("result", rows);
		return reply;
	}

	private static JSONObject row(PayHost.Order o, String type, long fee) {
		JSONObject r = new JSONObject(true);
		r.put("out_id", o.outTradeNo);
		r.put("date", o.date);
		r.put("type", type);
		r.put("paymentplatform", o.channel);
		r.put("total_fee", String.valueOf(fee));
		return r;
	}

	/** The day's totals over all orders: count and fee of pays, count and fee of refunds. */
	private String totals() {
		long count = 0, fee = 0, recount = 0, refee = 0;
		synchronized (host.orders) {
			for (PayHost.Order o : host.orders) {
				count++;
				fee += o.totalFee;
				if (o.refunded > 0) {
					recount++;
					refee += o.refunded;
				}
			}
		}
		return "<xml><count>" + count + "</count><total_fee>" + fee + "</total_fee><recount>" + recount
				+ "</recount><retotal_fee>" + refee + "</retotal_fee></xml>";
	}
}
