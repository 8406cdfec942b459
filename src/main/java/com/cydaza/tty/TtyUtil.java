package com.cydaza.tty;

public class TtyUtil {
	/**
	 * Several of these names share one node, so editing one path leaves the others unchanged; each
	 * board constant must be changed on its own.
	 */
	public static final String M3CCD_TTY_DEV	= "/dev/ttyMSM2";
	public static final String SE955_TTY_DEV	= "/dev/ttyMSM2";
	
	public static final String EM3900_TTY_DEV	= "/dev/ttyMSM2";
	public static final String MC207_FM1930_TTY_DEV = "/dev/ttyHS1";
	
	public static final String SNOW_RFID_TTY_DEV	= "/dev/ttyHSL0";
	
	// E8 TTY Device File
	public static final String E8_AS60x_TTY_DEV		= "/dev/ttyMSM0";
	public static final String E8_RFID_TTY_DEV		= "/dev/ttyHSL0";
	
	// E9 TTY Device File
	public static final String E9_AS60x_TTY_DEV		= "/dev/ttyHSL0";
	public static final String E9_RFID_TTY_DEV		= "/dev/ttyHSL2";
	
	// E11 TTY Device File
	public static final String E11_AS60x_TTY_DEV	= "/dev/ttyMSM0";
	public static final String E11_PRINTER_TTY_DEV	= "/dev/ttyMSM2";
	
	public static final String E11_RFID_TTY_DEV		= "/dev/ttyHS0";
	public static final String E11_POS_TTY_DEV		= "/dev/ttyHS1";
	
	// E6F TTY Device File
	public static final String E6F_AS60x_TTY_DEV	= "/dev/ttyHSL1";
	
	// E6S TTY Device File
	public static final String E6S_RFID_TTY_DEV	= "/dev/ttyHSL0";
	
	// UE966 TTY Device File
	public static final String UE966_TTY_DEV	= "/dev/ttyMSM2";
	
}
