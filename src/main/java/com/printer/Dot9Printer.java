package com.printer;

import android.graphics.Bitmap;

/**
 * A 9-pin dot-matrix printer: images in 8-dot column bands (ESC * 1), text in GBK ending with a
 * carriage return and line feed.
 */
public class Dot9Printer extends PrinterDriver {

	public Dot9Printer(VAR.TransType transType, String transAddr) {
		super(transType, transAddr);
	}

	@Override
	public byte[] convertBitmap(Bitmap b) {
		return ThermalPrinter.columnBands(b, 1, 8);
	}

	@Override
	public byte[] convertText(String text) {
		return (text + "\r\n").getBytes(ThermalPrinter.GBK);
	}
}
