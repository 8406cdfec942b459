/*
 * Turns a raw portrait read from an ID card into an Android Bitmap. The native unpackjni library
 * expands the raw bytes into 102x126 RGB pixels. getPortraitBitmap then wraps those pixels in an
 * in-memory 24-bit BMP file and decodes it with BitmapFactory. The library is loaded once in the
 * static initializer; if loading fails, only a log entry is made, and calls to the native method
 * then throw UnsatisfiedLinkError. The result is null when unpacking does not return 1.
 */
package com.cydaza.samrfid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cydaza.OdmUtil;

import org.apache.http.util.ByteArrayBuffer;

import java.util.Arrays;

public class PortraitUtil {
	private static final String TAG = "PortraitUtil";
	
	/**
	 * 14-byte file header plus 40-byte info header; this equals bfOffBits below.
	 */
	public final static int BMP_FILE_HEADER_LENGTH = 54; //54 bytes, 0x36		
	
	static
	{		
		try 
		{
			System.loadLibrary("unpackjni");
	    } 
		catch (UnsatisfiedLinkError e) 
		{
			Log.e(TAG, "WARNING: Could not load unpackjni.so");
	    }	   
	}		

	public static Bitmap getPortraitBitmap(byte[] srcRaw)
	{
		Bitmap bm = null;
		
		// Arrays.copyOf pads a short input with zeros to RAW_IMAGE_MAX_LENGTH (1024 bytes), so the
		// native code receives a buffer of at least that size; longer input is passed on
		// unchanged.
		if ((srcRaw != null) && (srcRaw.length < SamRfidUtil.RAW_IMAGE_MAX_LENGTH))
		{
			srcRaw = Arrays.copyOf(srcRaw, SamRfidUtil.RAW_IMAGE_MAX_LENGTH);
		}
		
		// 38862 bytes, which is large enough for the 102*126*3 = 38556 unpacked pixel bytes.
		byte[] dstData = new byte[SamRfidUtil.BMP_IMAGE_MAX_LENGTH]; 
		if (1 == PortraitUtil.portraitUnpack(srcRaw, dstData, 0)) 
		{			
			int bfSize = 38610; //14(sizeof(BMPFILEHEADER))+40(sizeof(BMPINFOHEADER))+BMP_IMAGE_WIDTH*BMP_IMAGE_HEIGHT*3
			int bfReserved1 = 0x0000;
			int bfReserved2 = 0x0000;
			int bfOffBits = 54; //14(sizeof(BMPFILEHEADER))+40(sizeof(BMPINFOHEADER))
			
			int biSize = 40; //sizeof(BMPINFOHEADER)
			int biWidth = SamRfidUtil.BMP_IMAGE_WIDTH;
			int biHeight = SamRfidUtil.BMP_IMAGE_HEIGHT;
			int biPlanes = 1;
			int biBitcount = 24;	
			int biCompression = 0x0000;
			int biSizeImage = SamRfidUtil.BMP_IMAGE_WIDTH * SamRfidUtil.BMP_IMAGE_HEIGHT;
			int biXPelsPerMeter = 0;
			int biYPelsPerMeter = 0;
			int biClrUsed = 0;
			int biClrImportant = 0;	
			
			// Header fields are appended one by one in BMP's little-endian order; for the 16-bit
			// fields only 2 of the 4 bytes are taken.
			ByteArrayBuffer bmpFileDate = new ByteArrayBuffer(bfSize);	
			// 'B', 'M' signature.
			bmpFileDate.append(new byte[]{0x42}, 0, 1);
			bmpFileDate.append(new byte[]{0x4D}, 0, 1);			
			bmpFileDate.append(OdmUtil.intToBytesLe(bfSize), 0, 4);
			bmpFileDate.append(OdmUtil.intToBytesLe(bfReserved1), 0, 2);
			bmpFileDate.append(OdmUtil.intToBytesLe(bfReserved2), 0, 2);
			bmpFileDate.append(OdmUtil.intToBytesLe(bfOffBits), 0, 4);			
			
			bmpFileDate.append(OdmUtil.intToBytesLe(biSize), 0, 4);
			bmpFileDate.append(OdmUtil.intToBytesLe(biWidth), 0, 4);
			bmpFileDate.append(OdmUtil.intToBytesLe(biHeight), 0, 4);
			bmpFileDate.append(OdmUtil.intToBytesLe(biPlanes), 0, 2);
			bmpFileDate.append(OdmUtil.intToBytesLe(biBitcount), 0, 2);
			bmpFileDate.append(OdmUtil.intToBytesLe(biCompression), 0, 4);
			bmpFileDate.append(OdmUtil.intToBytesLe(biSizeImage), 0, 4);
			bmpFileDate.append(OdmUtil.intToBytesLe(biXPelsPerMeter), 0, 4);
			bmpFileDate.append(OdmUtil.intToBytesLe(biYPelsPerMeter), 0, 4);
			bmpFileDate.append(OdmUtil.intToBytesLe(biClrUsed), 0, 4);
			bmpFileDate.append(OdmUtil.intToBytesLe(biClrImportant), 0, 4);

			
			byte[] temp;		
			// Each pixel in dstData is three bytes in R,G,B order at 3*(i*102+j), and BMP stores
			// B,G,R, so they are written in reverse. For example, pixel (1,0) starts at 306, so
			// its blue byte comes from 308.
			for(int i=0; i<biHeight; i++)
			{
				for(int j=0; j<biWidth; j++)
				{
					temp = new byte[]{dstData[3*(i*biWidth+j)+2]};
					bmpFileDate.append(temp, 0, 1);//BLUE
					temp = new byte[]{dstData[3*(i*biWidth+j)+1]};
					bmpFileDate.append(temp, 0, 1);//GREEN
					temp = new byte[]{dstData[3*(i*biWidth+j)+0]};
					bmpFileDate.append(temp, 0, 1);//RED
				}
				// Two zero bytes pad each 306-byte row to 308, a multiple of 4 as BMP rows
				// require; 54 + 126*308 = 38862.
				for(int k=0; k<2; k++)
					bmpFileDate.append(new byte[]{0x00}, 0, 1);//FILL ZERO
			}
			
			// BitmapFactory.decodeByteArray returns null if it cannot decode the assembled bytes.
			bm = BitmapFactory.decodeByteArray(bmpFileDate.buffer(), 0, bmpFileDate.length());			
		}

		return bm;
	}   
	
	
	/*
	 * portrait_unpack&save
	 */
	public static int portraitUnpack(byte[] srcData, byte[] dstData, int bmpSave) {
		// getPortraitBitmap treats a return of 1 as success and passes 0 for bmpSave.
		return nativePortraitUnpack(srcData, dstData, bmpSave);
	}
	
	/**
	 * Implemented in unpackjni; the result lands in dstData, which the caller allocates.
	 */
	private static native int nativePortraitUnpack(byte[] srcData,
			byte[] dstData, int bmpSave);
}
