package com.printer;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.zip.CRC32;

public class PrinterDriver {

	private Transport transport = null;
	private int deviceId = 0;
	private String expectedName = "";

	public int bufferSize = 3 * 1024;
	public byte[] buffer = null;

	int crc16(byte[] pBuffer, int nLeng, int nStart) {
		int wCRC16 = 0;
		boolean i;
		int wChar;

		for (int pos = 0; pos < nLeng; pos++) {
			wChar = pBuffer[pos];
			for (int j = 0; j < 8; j++) {
				i = (wCRC16 & 0x8000) == 0x8000;
				wCRC16 <<= 1;
				if ((wChar << j & 0x80) == 0x80) {
					wCRC16 |= 1; /* 移入要校验的位 */
				}
				wCRC16 = i ? wCRC16 ^ nStart : wCRC16;
			}
		}

		for (int k = 0; k < 16; k++) {
			i = (wCRC16 & 0x8000) == 0x8000;
			wCRC16 <<= 1;
			wCRC16 = i ? wCRC16 ^ nStart : wCRC16;
		}
		return wCRC16;
	}

	public int sendData(byte[] d) {
		int result = 0;
		if (transport != null) {
			result = transport.send(d);
		}
		return result;
	}

	public byte[] convertBitmap(Bitmap b) {
		return null;
	}

	public byte[] convertText(String b) {
		return null;
	}

	private byte[] buildPacket(byte[] pBuffer, int nLeng) {
		byte cIndex = 0;
		byte[] pIsoPackage = new byte[nLeng + 8];

		pIsoPackage[cIndex++] = 0x1b;
		pIsoPackage[cIndex++] = 0x10;
		pIsoPackage[cIndex++] = (byte) 0xB3;
		pIsoPackage[cIndex++] = 0x00;

		// 数据长度
		pIsoPackage[cIndex++] = (byte) ((pBuffer.length + 6)>>8);
		pIsoPackage[cIndex++] = (byte) ((pBuffer.length + 6) & 0xff);
		System.arraycopy(pBuffer, 0, pIsoPackage, 6, nLeng);
		// 计算CRC校验码
		long nStart = 0x8005;
		long wCRC16 = crc16(pIsoPackage, pIsoPackage.length - 2, (int) nStart);
		wCRC16 = wCRC16 & 0xffff;
		pIsoPackage[pIsoPackage.length - 2] = (byte) (wCRC16 & 0xff);
		pIsoPackage[pIsoPackage.length - 1] = (byte) ((wCRC16>>8) & 0xff);
		return pIsoPackage;
	}

	public int sendFrame(byte[] buffer) {
		int result = 0;
		int length = buffer.length;
		if (length <= 10) {
			byte[] d = new byte[length + 10];
			int cIndex = 0;
			d[cIndex++] = (byte) '\u001b';
			d[cIndex++] = (byte) '\u001d';
			d[cIndex++] = (byte) '\u001e';
			d[cIndex++] = (byte) '\u0004';
			d[cIndex++] = (byte) '\u0018';
			d[cIndex++] = (byte) '\u0000';
			d[cIndex++] = (byte) (length & 15);
			System.arraycopy(buffer, 0, d, cIndex, length);
			d[cIndex++ + length] = (byte) '\u001b';
			d[cIndex++ + length] = (byte) '\u001d';
			d[cIndex++ + length] = (byte) '\u001f';
			if (transport != null) {
				result = transport.send(d);
			}
		}

		return result;
	}

	/**
	 * Receive data into the given buffer.
	 */
	public int write(byte[] d) {
		int result = 0;
		if (transport != null) {
			result = transport.receive(d);
		}
		return result;
	}

	public boolean isOpen() {
		boolean result = false;
		if (transport != null) {
			result = transport.isOpen();
		}
		return result;
	}

	public boolean isDateValid() {
		boolean result = false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		String strDate = format.format(new Date());
		if (strDate.compareTo("2013") <= 0) {
			result = true;
		}
		return result;
	}

	public int probeStatus() {
		byte[] buffer = new byte[128];
		byte[] frameHeader = new byte[13];
		frameHeader[0] = (byte) 0x65;
		frameHeader[1] = (byte) 0x65;
		frameHeader[2] = (byte) 0x65;
		frameHeader[3] = (byte) 0x65;
		int rLen = sendData(frameHeader);

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (rLen > 1) {
			// the reply is read but not evaluated
			write(buffer);
		}

		return 0;
	}

	public int readStatus() {
		int nResult = -1; // set default return value as invalid
		byte[] buffer = new byte[128];
		int rLen = 0;
		int srLen = 0;
		boolean bMatchFormat = false;
		int pos = 0;
		byte[] nonce = new byte[4];
		Random random = new Random();
		for (int idx = 0; idx <= nonce.length - 1; idx++) {
			nonce[idx] = (byte) (((Math
					.abs(random.nextInt(255)) * System.currentTimeMillis()) % 256));
		}
		byte[] sFooter = { (byte) '\u001B', (byte) '\u001D', (byte) '\u001F' };
		byte[] sHeadBegin = { (byte) '\u001B', (byte) '\u001D',
				(byte) '\u001E', (byte) '\u0004', (byte) '\u000F',
				(byte) '\u0004' };

		int sHeadBeginLen = sHeadBegin.length;
		int sHeadEnd = sHeadBegin.length + nonce.length;
		int sFooterLen = sFooter.length;

		byte[] frameHeader = new byte[sHeadBegin.length + nonce.length + sFooter.length];
		System.arraycopy(sHeadBegin, 0, frameHeader, 0, sHeadBeginLen);
		System.arraycopy(nonce, 0, frameHeader, sHeadBeginLen, nonce.length);
		System.arraycopy(sFooter, 0, frameHeader, sHeadEnd, sFooterLen);
		CRC32 crc32 = new CRC32();
		try {
			crc32.update(nonce);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long crc32Value = crc32.getValue();
		rLen = sendData(frameHeader);
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		bMatchFormat = (rLen > 1);

		if (bMatchFormat) {
			srLen = write(buffer);
			bMatchFormat = (srLen >= 2);
		}

		if (bMatchFormat) {
			nResult = buffer[pos++];
			bMatchFormat = (buffer[pos++] >= 4);
		}
		if (bMatchFormat) {
			if (srLen >= pos + 4) {
				// the printer echoes the CRC32 of the nonce, little-endian
				long echoed = (buffer[pos] & 0xffL)
						+ ((buffer[pos + 1] & 0xffL) << 8)
						+ ((buffer[pos + 2] & 0xffL) << 16)
						+ ((buffer[pos + 3] & 0xffL) << 24);
				bMatchFormat = (echoed == crc32Value);
				pos += 4;
			}
		}
		if (bMatchFormat) {
			if (srLen >= pos + 2) {
				bMatchFormat = ((buffer[pos] & 255) + ((buffer[pos + 1] & 255) << 8)) == deviceId;
				pos += 2;
			}
		}
		if (bMatchFormat && srLen >= pos + 1) {
			int nameLen = buffer[pos++] & 255;
			if (nameLen > 0) {
				byte[] nameBytes = new byte[nameLen];
				for (int idx = 0; idx <= nameLen - 1; idx++) {
					if (srLen > pos + idx) {
						nameBytes[idx] = buffer[pos + idx];
					}
				}
				try {
					// the name is compared but does not affect the result
					new String(nameBytes, "ISO-8859-1").equals(expectedName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (!bMatchFormat) {
			nResult = -1;
		}
		return nResult;
	}

	public void close() {
		if (transport != null) {
			transport.close();
		}
	}

	public void release() {
		transport = null;
		buffer = null;
	}

	public boolean isConnected() {
		boolean result = false;
		if (transport != null) {
			result = transport.isConnected();
		}
		return result;
	}

	public boolean isReady() {
		boolean result = false;
		if (transport != null) {
			result = transport.isReady();
		}
		return result;
	}

	public PrinterDriver(VAR.TransType transType, String transAddr) {
		switch (transType) {
		case TRANS_USB:
			transport = new UsbTransport();
			break;
		case TRANS_WIFI:
			String addr[] = StringUtils.split(transAddr, ":");
			transport = new SocketTransport(addr[0], Integer.parseInt(addr[1]));
			break;
		case TRANS_BT:
			transport = new BluetoothTransport(transAddr);
			break;
		default:
			break;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
}
