package com.printer.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.CRC32;

/**
 * Stand-in for a network receipt printer (a device, not to be had): a TCP server on loopback. It
 * answers the status query 1B 1D 1E 04 0F 04 n0..n3 1B 1D 1F with its type, the CRC32 of the
 * nonce (little-endian), device id 0 and its name, and keeps every other byte it is sent.
 */
public class RemotePrinterHost implements Runnable {
	private final ServerSocket server;
	private final int type;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	/** A printer of the given type code: 0 thermal, 1 dot-9, 2 dot-24. */
	public RemotePrinterHost(int type) throws IOException {
		this.type = type;
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "remote-printer");
		thread.setDaemon(true);
		thread.start();
	}

	public String address() {
		return "127.0.0.1:" + server.getLocalPort();
	}

	public synchronized byte[] received() {
		return received.toByteArray();
	}

	public void stop() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				new Thread(new Runnable() {
					public void run() {
						try {
							serve(socket.getInputStream(), socket.getOutputStream());
							socket.close();
						} catch (IOException e) {
							// the connection closed
						}
					}
				}, "remote-printer-client").start();
			} catch (IOException e) {
				// the server closed
			}
		}
	}

	private void serve(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			if (n == 13 && buf[0] == 0x1B && buf[1] == 0x1D && buf[2] == 0x1E && buf[4] == 0x0F) {
				CRC32 crc = new CRC32();
				crc.update(buf, 6, 4);
				long v = crc.getValue();
				byte[] name = "STAND-IN".getBytes("US-ASCII");
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				reply.write(type);
				reply.write(4);
				for (int i = 0; i < 4; i++) {
					reply.write((int) (v >> (8 * i)));
				}
				reply.write(0);
				reply.write(0);
				reply.write(name.length);
				reply.write(name);
				out.write(reply.toByteArray());
				out.flush();
			} else {
				synchronized (this) {
					received.write(buf, 0, n);
				}
			}
		}
	}
}
