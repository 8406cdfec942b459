package com.meltavex.miyapay.stub;

import com.meltavex.miyapay.payutils.TcpSend;
import com.meltavex.miyapay.payutils.Tlvbean;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the payment host, which cannot be had: a small TCP server on loopback that takes
 * the TLV frames of payutils/TcpSend, one request per connection, and keeps its orders and refunds
 * in memory. Pay (8901 WeChat, 8801 Alipay, 9001 YiPay) creates an order; query (8904, 8804,
 * 9004) and refund (8902, 8802, 9002) answer from it. RETCODE "00" means success; F1 carries the
 * state text.
 */
public class PayHost implements Runnable {

	/** An order the host took. Amounts are in fen. */
	public static class Order {
		public final String outTradeNo, tradeNo, channel, numId, userId, date;
		public final long totalFee;
		public long refunded;

		Order(Tlvbean t, String channel, long totalFee) {
			this.outTradeNo = t.getOUT_TRADE_NO();
			this.tradeNo = "T" + System.nanoTime();
			this.channel = channel;
			this.numId = t.getNUMID();
			this.userId = t.getUSERID();
			this.totalFee = totalFee;
			this.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		}
	}

	public final List<Order> orders = Collections.synchronizedList(new ArrayList<Order>());
	private final ServerSocket server;

	public PayHost() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "pay-host");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				try {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					int length = in.readInt();
					byte[] frame = new byte[length];
					ByteBuffer.wrap(frame).putInt(length);
					in.readFully(frame, 4, length - 4);
					Tlvbean reply = answer(TcpSend.decode(frame));
					OutputStream out = socket.getOutputStream();
					out.write(TcpSend.encode(reply));
					out.flush();
				} catch (Exception e) {
					// a broken request gets no answer; the caller reads none
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				return;
			}
		}
	}

	private static Tlvbean result(String retcode, String state) {
		Tlvbean t = new Tlvbean();
		t.setRETCODE(retcode);
		t.setF1(state);
		return t;
	}

	private Order find(String outTradeNo) {
		synchronized (orders) {
			for (Order o : orders) {
				if (o.outTradeNo.equals(outTradeNo) || o.tradeNo.equals(outTradeNo)) {
					return o;
				}
			}
		}
		return null;
	}

	/** Fen from the amount texts the app sends: "1250", "1150.0" or "500.0". */
	private static long fen(String amount) {
		return Math.round(Double.parseDouble(amount));
	}

	synchronized Tlvbean answer(Tlvbean t) {
		String code = t.getTRCODE();
		String channel = code.startsWith("89") ? "1" : code.startsWith("88") ? "3" : "5";
		char kind = code.charAt(3);
		if (kind == '1') {
			String authCode = channel.equals("1") ? t.getF1() : t.getDYNAMIC_ID();
			if (authCode == null || authCode.length() == 0 || find(t.getOUT_TRADE_NO()) != null) {
				return result("01", "支付失败");
			}
			Order order = new Order(t, channel, fen(t.getTOTAL_FEE()));
			orders.add(order);
			return reply(order, "支付成功");
		}
		Order order = find(t.getOUT_TRADE_NO());
		if (order == null || !order.channel.equals(channel)) {
			return result("01", "订单不存在");
		}
		if (kind == '4') {
			return reply(order, order.refunded == 0 ? "支付成功" : order.refunded < order.totalFee ? "部分退款" : "已退款");
		}
		long amount = fen(channel.equals("1") ? t.getDYNAMIC_ID() : t.getTOTAL_FEE());
		if (amount <= 0 || amount > order.totalFee - order.refunded) {
			return result("01", "退款金额超过可退金额");
		}
		order.refunded += amount;
		return reply(order, "退款成功");
	}

	private static Tlvbean reply(Order order, String state) {
		Tlvbean t = result("00", state);
		t.setTOTAL_FEE(String.valueOf(order.totalFee));
		t.setOUT_REQUEST_NO(order.outTradeNo);
		t.setOUT_TRADE_NO(order.outTradeNo);
		t.setTRADE_NO(order.tradeNo);
		t.setPAYMENTPLATFORM(order.channel);
		return t;
	}
}
