/*
 * Opens a TCP socket to host and port when StreamTransport first needs one, and hands over its
 * streams for the shared send and receive code; closing the socket ends both streams.
 */
package com.printer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A remote printer on the network, by host and port.
 */
public class SocketTransport extends StreamTransport {
	private final String host;
	private final int port;
	private Socket socket;

	public SocketTransport(String host, int port) {
		this.host = host;
		this.port = port;
	}

	@Override
	protected void connect() throws IOException {
		socket = new Socket();
		// Connecting may take at most 3000 ms, and a blocking read gives up after 500 ms.
		socket.connect(new InetSocketAddress(host, port), 3000);
		socket.setSoTimeout(500);
		in = socket.getInputStream();
		out = socket.getOutputStream();
	}

	@Override
	protected void disconnect() throws IOException {
		socket.close();
	}
}
