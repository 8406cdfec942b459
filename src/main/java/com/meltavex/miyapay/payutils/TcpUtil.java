/*
 * Opens a TCP connection to the given host and port, writes one request and returns the bytes of a
 * single read of the reply, or null if nothing was read. The request is flushed before the input
 * stream is read.
 */
package com.meltavex.miyapay.payutils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**@info 实现 TCPIP 客户端
 *
 *
 */
public class TcpUtil  {

	public static int bufferSize=8192;

	public static byte[] send(String ip,int port,byte[] data,int timeout) {
		byte[] responseData = null;
		Socket socket = null;
		InputStream iStream = null;
		OutputStream oStream = null;
		try {
			socket = new Socket(ip, port);
			// timeout is given in seconds and converted to milliseconds, so 5 gives a 5000 ms
			// limit on the read below.
			socket.setSoTimeout(timeout * 1000);
			oStream = socket.getOutputStream();
			oStream.write(data);
			oStream.flush();
			iStream = socket.getInputStream();
			byte[] buf = new byte[bufferSize];
			// Only one read is made, so only what has arrived by then is kept, and never more than
			// bufferSize bytes (8192 by default).
			int count = iStream.read(buf);
			// A read of -1 (peer closed with no data) or 0 leaves responseData null, which is what
			// the caller receives.
			if (count > 0) {
				responseData = new byte[count];
				System.arraycopy(buf, 0, responseData, 0, count);
			}
		} catch (Exception e) {
			// errors are swallowed; whatever was received so far is returned
		} finally {
			try {
				iStream.close();
				oStream.close();
				socket.close();
			} catch (Exception ex) {
			}
		}
		return responseData;
	}

}
