package com.meltavex.miyapay.stub;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the POS the cashier part talks to (not to be had): UDP JSON on loopback. Register
 * is answered "Success" for a cashier it knows with the right password, else "Failure" with an
 * ErrorMessage; Payment, VoidTransaction and ProcessCustomerCard are kept in {@link #received}.
 */
public class PosPeer implements Runnable {
	public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final Map<String, String> cashiers = new HashMap<String, String>();
	private final DatagramSocket socket;

	public PosPeer() throws IOException {
		socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		cashiers.put("cashier1", "123456");
		Thread thread = new Thread(this, "pos-peer");
		thread.setDaemon(true);
		thread.start();
	}

	/** The setting miyapay.pos.address that points the app at this peer. */
	public String address() {
		return "127.0.0.1:" + socket.getLocalPort();
	}

	@Override
	public void run() {
		byte[] buf = new byte[4096];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				JSONObject message = new JSONObject(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
				received.add(message);
				if (!message.optString("CorR").equals("Register")) {
					continue;
				}
				JSONObject content = message.getJSONObject("Content");
				JSONObject reply = new JSONObject();
				String password = cashiers.get(content.optString("User"));
				if (password != null && password.equals(content.optString("Password"))) {
					reply.put("CorR", "Success");
				} else {
					reply.put("CorR", "Failure");
					reply.put("Content", new JSONObject().put("ErrorMessage", "收银员账号或密码错误"));
				}
				byte[] data = reply.toString().getBytes("UTF-8");
				socket.send(new DatagramPacket(data, data.length, packet.getAddress(), packet.getPort()));
			} catch (Exception e) {
				if (socket.isClosed()) {
					return;
				}
			}
		}
	}
}
