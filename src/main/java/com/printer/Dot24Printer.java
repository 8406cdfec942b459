package com.printer;

import android.graphics.Bitmap;

/**
 * A 24-pin dot-matrix printer: images in 24-dot column bands (ESC * 33), text in GBK ending with a
 * carriage return and line feed.
 */
public class Dot24Printer extends PrinterDriver {

	public Dot24Printer(VAR.TransType transType, String transAddr) {
		super(transType, transAddr);
	}

	@Override
	public byte[] convertBitmap(Bitmap b) {
		return ThermalPrinter.columnBands(b, 33, 24);
	}

	@Override
	public byte[] convertText(String text) {
		return (text + "\r\n").getBytes(ThermalPrinter.GBK);
	}
}
