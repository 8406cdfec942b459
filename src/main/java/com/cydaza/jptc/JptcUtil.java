/*
 * Constants for JptcPrinter: byte prefixes that its sendCmd overloads join with parameter bytes
 * into one tty write, bit masks and allowed values that its setters check or combine before
 * sending, and negative error codes that its methods return instead of 0 for success.
 */
package com.cydaza.jptc;

public class JptcUtil {

	/**
	 * Each CMD_ array is a fixed prefix to which JptcPrinter appends any parameter bytes;
	 * setVerticalSpacing(30), for example, sends CMD_ESC_3_n and then one byte 30. The arrays are
	 * public and shared, so their contents must not be changed.
	 */
	public static final byte[] CMD_ESC_AT = new byte[] { 0x1B, 0x40 };
	public static final byte[] CMD_FF = new byte[] { 0x0C };
	public static final byte[] CMD_SO = new byte[] { 0x0E };
	public static final byte[] CMD_LF = new byte[] { 0x0A };
	public static final byte[] CMD_CR = new byte[] { 0x0D };
	public static final byte[] CMD_ESC_J_n = new byte[] { 0x1B, 0x4a };
	public static final byte[] CMD_ESC_d_n = new byte[] { 0x1B, 0x64 };
	public static final byte[] CMD_HT = new byte[] { 0x09 };
	/**
	 * JptcPrinter appends this byte after every ASCII or UTF-16LE text segment it sends.
	 */
	public static final byte[] FS_END = new byte[] { 0x00 };
	public static final byte[] CMD_FS_U_nL_nH = new byte[] { 0x1C, 0x55 };
	public static final byte[] CMD_ESC_EXCLN_n = new byte[] { 0x1B, 0x21 };
	public static final byte[] CMD_GS_EXCLN_n = new byte[] { 0x1D, 0x21 };
	public static final byte[] CMD_ESC_M_n = new byte[] { 0x1b, 0x4d };
	public static final byte[] CMD_ESC_SUB_n = new byte[] {0x1b, 0x2d};	
	public static final byte[] CMD_ESC_E_n = new byte[] {0x1b, 0x45};	
	public static final byte[] CMD_ESC_G_n = new byte[] {0x1b, 0x47};	
	public static final byte[] CMD_ESC_B_n = new byte[] {0x1b, 0x42};	
	public static final byte[] CMD_ESC_V_n = new byte[] {0x1b, 0x56};
	public static final byte[] CMD_ESC_$_nl_nH = new byte[] {0x1b, 0x24};	
	public static final byte[] CMD_ESC_D_n1_nK = new byte[] {0x1b, 0x44};
	public static final byte[] CMD_ESC_2 = new byte[] {0x1b, 0x32};	
	public static final byte[] CMD_ESC_3_n = new byte[] {0x1b, 0x33};	
	public static final byte[] CMD_ESC_SP_n = new byte[] {0x1b, 0x20};
	public static final byte[] CMD_ESC_a_n = new byte[] {0x1b, 0x61};
	public static final byte[] CMD_GS_L_nL_nH = new byte[] {0x1d, 0x4c};
	
	public static final byte ESC_NULL = 0x00;
	
	/**
	 * setPrintMode(boolean...) ORs these masks into one byte: small font plus underline gives 1 |
	 * 128 = 129. Bits 1, 2 and 6 are never set there.
	 */
	public static final int MODE_FONT_SMALL_MARK = 1 << 0; // 0 = standard font
	public static final int MODE_FONT_BLOD_MARK = 1 << 3; // 1 = blod
	public static final int MODE_DOUBLE_HEIGHT_MARK = 1 << 4;
	public static final int MODE_DOUBLE_WIDTH_MARK = 1 << 5;
	public static final int MODE_UNDERLINE_MARK = 1 << 7;

	public static final int UNDERLINE_NONE = 0;
	public static final int UNDERLINE_1_POINT = 1;
	public static final int UNDERLINE_2_POINTS = 2;

	/**
	 * setEnlarge accepts only these four values; w2_h2 is the OR of the two single flags, 0x11.
	 */
	public static final int ENLARGE_w1_h1 = 0x00;
	public static final int ENLARGE_w1_h2 = 1 << 0;
	public static final int ENLARGE_w2_h1 = 1 << 4;
	public static final int ENLARGE_w2_h2 = (1 << 4) | (1 << 0);

	/**
	 * setFont sends the value as one byte and rejects anything other than these six.
	 */
	public static final int FONT_ASCII_12x24 = 0 << 0;
	public static final int FONT_ASCII_8x24 = 1 << 0;
	public static final int FONT_GB_24x24 = 16 << 0;
	public static final int FONT_GB_16x16 = 17 << 0;
	public static final int FONT_BIG5_24x24 = 18 << 0;
	public static final int FONT_BIG5_16x16 = 19 << 0;

	/**
	 * These match the ranges checked by setRotate (0 to 3) and setAlign (0 to 2).
	 */
	public static final int ROTATE_0 = 0;
	public static final int ROTATE_90 = 1;
	public static final int ROTATE_180 = 2;
	public static final int ROTATE_270 = 3;
	
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	
	
	/**
	 * sendCmd's own failure value, -1, equals ERR_PARAM_NORMAL. ERR_TEXT_INVALID is returned when
	 * UTF-16LE encoding fails.
	 */
	public static final int ERR_PARAM_NORMAL = -1;
	public static final int ERR_PARAM_INVALID = -2;
	public static final int ERR_TEXT_INVALID =  -3; 
}
