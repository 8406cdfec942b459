package com.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * A thermal receipt printer: images as raster bit images (GS v 0), text in GBK ending with a line
 * feed.
 */
public class ThermalPrinter extends PrinterDriver {
	static final Charset GBK = Charset.forName("GBK");

	public ThermalPrinter(VAR.TransType transType, String transAddr) {
		super(transType, transAddr);
	}

	/** Whether the pixel prints: dark enough and not transparent. */
	static boolean dark(Bitmap b, int x, int y) {
		int c = b.getPixel(x, y);
		int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
		return Color.alpha(c) >= 128 && luminance < 128;
	}

	@Override
	public byte[] convertBitmap(Bitmap b) {
		int widthBytes = (b.getWidth() + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x1D);
		out.write(0x76);
		out.write(0x30);
		out.write(0x00);
		out.write(widthBytes & 0xff);
		out.write(widthBytes >> 8);
		out.write(b.getHeight() & 0xff);
		out.write(b.getHeight() >> 8);
		for (int y = 0; y < b.getHeight(); y++) {
			for (int xb = 0; xb < widthBytes; xb++) {
				int bits = 0;
				for (int bit = 0; bit < 8; bit++) {
					int x = xb * 8 + bit;
					if (x < b.getWidth() && dark(b, x, y)) {
						bits |= 0x80 >> bit;
					}
				}
				out.write(bits);
			}
		}
		return out.toByteArray();
	}

	@Override
	public byte[] convertText(String text) {
		return (text + "\n").getBytes(GBK);
	}

	/** Column bands of a bit image for dot-matrix printers (ESC * m), dots rows a band. */
	static byte[] columnBands(Bitmap b, int mode, int dots) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int bytesPerColumn = dots / 8;
		for (int top = 0; top < b.getHeight(); top += dots) {
			out.write(0x1B);
			out.write(0x2A);
			out.write(mode);
			out.write(b.getWidth() & 0xff);
			out.write(b.getWidth() >> 8);
			for (int x = 0; x < b.getWidth(); x++) {
				for (int k = 0; k < bytesPerColumn; k++) {
					int bits = 0;
					for (int bit = 0; bit < 8; bit++) {
						int y = top + k * 8 + bit;
						if (y < b.getHeight() && dark(b, x, y)) {
							bits |= 0x80 >> bit;
						}
					}
					out.write(bits);
				}
			}
			out.write(0x0D);
			out.write(0x0A);
		}
		return out.toByteArray();
	}
}
