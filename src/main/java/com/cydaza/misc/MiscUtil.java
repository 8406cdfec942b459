/*
 * Holds only constants for several hardware modules, grouped by name prefix: pin or parameter ids,
 * a device node path and a *_MISC_IO integer for each module. Ids repeat across modules, so an id
 * only has meaning together with its own module's path. No method here opens or writes a device.
 */
package com.cydaza.misc;

public class MiscUtil {

    /* MISC module Parameters */
    public static final int IO_STATE_LOW = 0;
    public static final int IO_STATE_HIGH = 1;

    /**
     * The SE955, M3CCD and UE966 groups give the same eight pin names the same values 0 to 7, so a
     * number alone does not tell which module it belongs to.
     */
    public static final int SE955_PID_AP_1D_PD_EN = 0;
    public static final int SE955_PID_BP_POWER_EN = 1;
    public static final int SE955_PID_AP_1D_FLASH = 2;
    public static final int SE955_PID_AP_1D_BEEPER = 3;
    public static final int SE955_PID_AP_1D_TRIG = 4;
    public static final int SE955_PID_AP_1D_AIM = 5;
    public static final int SE955_PID_AP_SW_RTS = 6;
    public static final int SE955_PID_AP_SW_CTS = 7;

    public static final int M3CCD_PID_AP_1D_PD_EN = 0;
    public static final int M3CCD_PID_BP_POWER_EN = 1;
    public static final int M3CCD_PID_AP_1D_FLASH = 2;
    public static final int M3CCD_PID_AP_1D_BEEPER = 3;
    public static final int M3CCD_PID_AP_1D_TRIG = 4;
    public static final int M3CCD_PID_AP_1D_AIM = 5;
    public static final int M3CCD_PID_AP_SW_RTS = 6;
    public static final int M3CCD_PID_AP_SW_CTS = 7;

    public static final int UE966_PID_AP_1D_PD_EN = 0;
    public static final int UE966_PID_BP_POWER_EN = 1;
    public static final int UE966_PID_AP_1D_FLASH = 2;
    public static final int UE966_PID_AP_1D_BEEPER = 3;
    public static final int UE966_PID_AP_1D_TRIG = 4;
    public static final int UE966_PID_AP_1D_AIM = 5;
    public static final int UE966_PID_AP_SW_RTS = 6;
    public static final int UE966_PID_AP_SW_CTS = 7;

    /**
     * EM3900 names only ids 0, 1, 3 and 4; it has no names for 2 and 5.
     */
    public static final int EM3900_PID_AP_1D_PD_EN = 0;
    public static final int EM3900_PID_BP_POWER_EN = 1;
    public static final int EM3900_PID_AP_1D_BEEPER = 3;
    public static final int EM3900_PID_AP_1D_TRIG = 4;

    public static final int AS60x_PID_RESET = 0;
    public static final int AS60x_PID_POWER = 1;

    public static final int RFID_PID_RS232_EN = 0;
    public static final int RFID_PID_POWER_EN = 1;
    public static final int RFID_PID_RESET = 2;
    public static final int RFID_PID_PRGM_EN = 3;

    public static final int FM1930_SET_PVDD = 0;
    public static final int FM1930_SET_RESET = 1;

    public static final int JPTC_SET_PVDD = 0;

    /**
     * Unlike the other groups, POS pin ids start at 1 rather than 0.
     */
    public static final int POS_PIN_PWR = 0x01;
    public static final int POS_PIN_PWD = 0x02;
    public static final int POS_PIN_RST = 0x03;

    /**
     * SE955, M3CCD, UE966 and EM3900 all use the same device path, so those modules share one
     * node.
     */
    public static final String SE955_MISC_DEV = "/dev/SE955_MISC";
    public static final String M3CCD_MISC_DEV = "/dev/SE955_MISC";
    public static final String UE966_MISC_DEV = "/dev/SE955_MISC";
    public static final String EM3900_MISC_DEV = "/dev/SE955_MISC";
    public static final String AS60x_MISC_DEV = "/dev/as602ctl";
    public static final String RFID_MISC_DEV = "/dev/rfidctl";
    public static final String FM1930_MISC_DEV = "/dev/fm1930";
    public static final String JPTC_MISC_DEV = "/dev/ltpd02";
    public static final String POS_MISC_DEV = "/dev/poss";

    /**
     * Modules that share a path also share an IO value here, while AS60x, RFID and FM1930 share
     * 0X4D with separate paths.
     */
    public static final int SE955_MISC_IO = 0xA3;
    public static final int M3CCD_MISC_IO = 0xA3;
    public static final int UE966_MISC_IO = 0xA3;
    public static final int EM3900_MISC_IO = 0xA3;
    public static final int AS60x_MISC_IO = 0X4D;
    public static final int RFID_MISC_IO = 0X4D;
    public static final int FM1930_MISC_IO = 0X4D;
    public static final int JPTC_MISC_IO = 0X54;
    public static final int POS_MISC_IO = 0X50;
}
