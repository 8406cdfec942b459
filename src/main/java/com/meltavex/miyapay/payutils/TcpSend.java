package com.meltavex.miyapay.payutils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Sends a Tlvbean to the payment host and reads its reply. A frame is a 4-byte big-endian total
 * length, then for each field that is set: a 1-byte name length, the ASCII name, a 2-byte
 * big-endian value length and the UTF-8 value.
 */
public class TcpSend {
	static final String[] TAGS = {"VERSION", "TRCODE", "USERID", "SAASID", "NUMID", "PAYMENTPLATFORM",
			"SERVEICETYPE", "OUT_TRADE_NO", "SUBJECT", "PRODUCT_CODE", "TOTAL_FEE", "DYNAMIC_ID_TYPE", "DYNAMIC_ID",
			"OUT_REQUEST_NO", "F1", "F1B", "F2", "F2B", "TRADE_NO", "TRANSTIME", "OPERATOR_ID", "GOODS_TAG",
			"RETCODE", "RETMSG"};
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** Checks that a request can be sent: null when it can, otherwise what is missing. */
	public static String request(Tlvbean tlv) {
		if (isEmpty(tlv.getVERSION()) || isEmpty(tlv.getTRCODE())) {
			return "缺少版本号或交易码";
		}
		if (isEmpty(tlv.getOUT_TRADE_NO())) {
			return "缺少订单号";
		}
		return null;
	}

	public static Tlvbean sendMiya(Tlvbean tlv, String ip, int port, int timeoutSec) throws WsClientException {
		byte[] reply = TcpUtil.send(ip, port, encode(tlv), timeoutSec);
		if (reply == null) {
			throw new WsClientException(1, "通讯失败");
		}
		return decode(reply);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static byte[] encode(Tlvbean tlv) {
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		for (String tag : TAGS) {
			String value = (String) call(tlv, "get" + tag, null);
			if (value == null) {
				continue;
			}
			byte[] v = value.getBytes(UTF8);
			fields.write(tag.length());
			fields.write(tag.getBytes(UTF8), 0, tag.length());
			fields.write(v.length >> 8);
			fields.write(v.length & 0xff);
			fields.write(v, 0, v.length);
		}
		byte[] body = fields.toByteArray();
		return ByteBuffer.allocate(4 + body.length).putInt(4 + body.length).put(body).array();
	}

	public static Tlvbean decode(byte[] frame) throws WsClientException {
		ByteBuffer in = ByteBuffer.wrap(frame);
		if (frame.length < 4 || in.getInt() != frame.length) {
			throw new WsClientException(2, "报文长度错误");
		}
		Tlvbean tlv = new Tlvbean();
		try {
			while (in.hasRemaining()) {
				byte[] name = new byte[in.get() & 0xff];
				in.get(name);
				byte[] value = new byte[in.getShort() & 0xffff];
				in.get(value);
				call(tlv, "set" + new String(name, UTF8), new String(value, UTF8));
			}
		} catch (RuntimeException e) {
			throw new WsClientException(2, "报文格式错误", e);
		}
		return tlv;
	}

	private static Object call(Tlvbean tlv, String name, String arg) {
		for (Method m : Tlvbean.class.getMethods()) {
			if (m.getName().equalsIgnoreCase(name) && m.getParameterTypes().length == (arg == null ? 0 : 1)) {
				try {
					return arg == null ? m.invoke(tlv) : m.invoke(tlv, arg);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalArgumentException(name);
	}
}
