package com.meltavex.miyapay.utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * The one UDP socket to the POS: requests go to the POS's address, and replies come back on the
 * same socket. The address is the setting miyapay.pos.address ("host:port").
 */
public class UdpUtil {
	private static UdpUtil instance;
	private final DatagramSocket ds;

	private UdpUtil() throws SocketException {
		ds = new DatagramSocket();
	}

	public static synchronized UdpUtil getInstance() throws SocketException {
		if (instance == null) {
			instance = new UdpUtil();
		}
		return instance;
	}

	public DatagramSocket getDs() {
		return ds;
	}

	public void sendUDP(byte[] data) throws IOException {
		String[] address = System.getProperty("miyapay.pos.address", "255.255.255.255:6000").split(":");
		ds.send(new DatagramPacket(data, data.length, InetAddress.getByName(address[0]), Integer.parseInt(address[1])));
	}
}
