/*
 * Drives a scan engine through two host devices: a misc-device handle that reads and sets numbered
 * pins, and a tty that carries command frames and scan data. Callers power the engine with
 * deviceEnable, open the tty with deviceOpen, configure the engine with deviceInit or setParam,
 * and read data with deviceRead. Every write goes through deviceWrite, which wraps the tty write
 * in an RTS/CTS handshake on pins 6 and 7, so the frames sent by deviceInit each wait on that
 * handshake in turn. mEnabled and mOpened track power and tty state, and the enable, disable and
 * close calls act only when their flag shows a change is needed.
 */
package com.cydaza.m3ccd;

import com.cydaza.OdmUtil;
import com.cydaza.misc.MiscDevice;
import com.cydaza.tty.TtyDevice;

public class M3CCDDevice {
    private static final String TAG = "M3CCDDevice";

    /**
     * Pause lengths passed to OdmUtil.delayms: after power-on, between trigger pin edges, after
     * each RTS change, and between CTS polls.
     */
    private static final int power_on_tdbt = 100;
    private static final int hw_trigger_tdbt = 10;
    private static final int time_tdbt = 1;
    private static final int io_rts_tdbt = 10;
    private static final int io_cts_tdbt = 10;

    private boolean mEnabled = false;
    private boolean mOpened = false;
    private int mBaudRate = 9600;
    private boolean mReadBlock = false;
    /**
     * Pins on this handle: powerOn and powerOff drive 0, 1, 4 and 6 and lower 2 and 5, 4 doubles
     * as the trigger, 6 doubles as RTS, 7 is read as CTS and 3 as the beeper request.
     */
    private MiscDevice mM3MiscDev = new MiscDevice("/dev/SE955_MISC", 163);
    private TtyDevice mM3TtyDev = new TtyDevice("/dev/ttyMSM2");
	
    public boolean isEnabled() {
        return mEnabled;
    }
	
    public boolean isOpened() {
        return mOpened;
    }

    public boolean isReadBlock() {
        return mReadBlock;
    }

    /**
     * Returns true only when this call powered the engine on; if mEnabled is already true, ret
     * stays -1 and the result is false.
     */
    public boolean deviceEnable() {
        int ret = -1;
        if(mEnabled == false) {
            ret = powerOn();
            if(ret == 0) {
                mEnabled = true;
            } else {
                mEnabled = false;
            }
        }
		
        return ret != 0 ? false : true;
    }

    /**
     * Mirrors deviceEnable: the result is false when already disabled, and after a failed powerOff
     * the flag stays true, so a later call tries again.
     */
    public boolean deviceDisable() {
        int ret = -1;
        if(mEnabled == true) {
            ret = powerOff();
            if(ret == 0) {
                mEnabled = false;
            } else {
                mEnabled = true;
            }
        }
		
        return ret != 0 ? false : true;
    }

    /**
     * Rate and blocking flag are stored before the open attempt, so they persist even if ttyOpen
     * fails. A descriptor above zero counts as success, and only then is the tty configured and
     * mOpened set.
     */
    public int deviceOpen(int rate, boolean readblock) {
        mBaudRate = rate;
        mReadBlock = readblock;

        int fd = mM3TtyDev.ttyOpen();	
        if(fd > 0) {
            mM3TtyDev.ttyInit(rate, readblock);
            mOpened = true;
        }
		
        return fd;
    }

    public int deviceOpen(boolean readblock) {
        return deviceOpen(mBaudRate, readblock);
    }

    private void closeIfOpen() {
        if(isOpened()) {
            deviceClose();
        }
    }
	
    /**
     * Returns -1 when nothing is open; otherwise mOpened is cleared whatever ttyClose returns.
     */
    public int deviceClose() {
        int ret = -1;
        if(mOpened == true) {
            ret = mM3TtyDev.ttyClose();
            mOpened = false;
        }
		
        return ret;
    }

    public int deviceRead(byte[] readBuf) {
        return mM3TtyDev.ttyRead(readBuf);
    }
	
    public int deviceRead(byte[] readBuf, int bufLen) {
        return mM3TtyDev.ttyRead(readBuf, bufLen);
    }

    public int deviceRead(byte[] readBuf, int offset, int bufLen) {
        return mM3TtyDev.ttyRead(readBuf, offset, bufLen);
    }
	
    public int deviceWrite(byte[] data) {
        return deviceWrite(data, 0, data.length);
    }

    public int deviceWrite(byte[] data, int dataLen) {
        return deviceWrite(data, 0, dataLen);
    }

    /**
     * Lowers RTS, checks CTS up to three times with an io_cts_tdbt pause after each miss, then
     * raises RTS in every case. If CTS never reads ready, five 10-unit delays run (one after
     * setRts, three polls, one after clearRts), no bytes are written and -1 is returned.
     */
    public int deviceWrite(byte[] data, int offset, int dataLen) {
        int ret = -1;
		
        setRts();
        for(int i = 0; i < 3; i++) {
            if(isCtsReady()) {
                ret = mM3TtyDev.ttyWrite(data, offset, dataLen);
                break;
            }
	         OdmUtil.delayms(io_cts_tdbt);
        }
        clearRts();
		
        return ret;
    }

    public int getCurrentBaudRate() {
        return mBaudRate;
    }
	
    /**
     * Reopens only the host tty at the new rate; no RSBaudRate frame is sent here.
     */
    public int setSerialRate(int rate, boolean readBlock) {
        closeIfOpen();
        return deviceOpen(rate, readBlock);
    }

    public boolean isCtsReady() {
        int ret = mM3MiscDev.getPinState(7);
        return ret == 0;
    }
	
    public boolean isBeeperRequest() {
        int ret = mM3MiscDev.getPinState(3);
        return 1 == ret;
    }
	
    public int setTriggerHigh() {
        return mM3MiscDev.setPinHigh(4);
    }

    public int setTriggerLow() {
        return mM3MiscDev.setPinLow(4);
    }
	
    /**
     * Leaves the trigger high, drops it low for hw_trigger_tdbt after a short high phase, then
     * raises it again. Pin-call results are ignored, and the method always returns 0.
     */
    public int doHwTrigger() {
        int ret = 0;
		
        setTriggerHigh();
        OdmUtil.delayms(time_tdbt);		

        setTriggerLow();
        OdmUtil.delayms(hw_trigger_tdbt);

        setTriggerHigh();
		
        return ret;
    }

    /**
     * Raises pins 0, 1, 6 and 4 in that order and stops at the first nonzero result, which becomes
     * the return value. Pins 2 and 5 are lowered and the pause is taken whether or not a step
     * failed.
     */
    private int powerOn() {
        int ret = mM3MiscDev.setPinHigh(0);

        if(ret == 0) {
            ret = mM3MiscDev.setPinHigh(1);
        }

        if(ret == 0) {
            ret = mM3MiscDev.setPinHigh(6);
        }

        if(ret == 0) {
            ret = mM3MiscDev.setPinHigh(4);
        }

        mM3MiscDev.setPinLow(2);
        mM3MiscDev.setPinLow(5);
		
        OdmUtil.delayms(power_on_tdbt);

        return ret;
    }

    /**
     * Same order as powerOn, but drives the pins low and takes no pause at the end.
     */
    private int powerOff() {

        int ret = mM3MiscDev.setPinLow(0);

        if(ret== 0) {
            ret = mM3MiscDev.setPinLow(1);
        }

        if(ret== 0) {
            ret = mM3MiscDev.setPinLow(6);
        }

        if(ret== 0) {
            ret = mM3MiscDev.setPinLow(4);
        }

        mM3MiscDev.setPinLow(2);
        mM3MiscDev.setPinLow(5);
	
        return ret;
    }

    /**
     * RTS is asserted by driving pin 6 low and released by driving it high; each change is
     * followed by an io_rts_tdbt pause.
     */
    private void setRts() {
        mM3MiscDev.setPinLow(6);
        OdmUtil.delayms(io_rts_tdbt);
    }

    private void clearRts() {
        mM3MiscDev.setPinHigh(6);
        OdmUtil.delayms(io_rts_tdbt);
    }

    /**
     * Fills a new CMD_LENGTH array: CMD_HEADER at 0–3, index at 4, value at 5 and CMD_ENDER at
     * 6–8. Only the low 8 bits are kept, so setParam(ScanMode, 0x10A) sends value 0x0A. Returns 0
     * whatever deviceWrite reports.
     */
    public int setParam(int index, int value) {
        int ret = 0;
		
        byte[] cmd = new byte[M3CCDUtil.CMD_LENGTH];
        System.arraycopy(M3CCDUtil.CMD_HEADER, 0, cmd, 0, M3CCDUtil.CMD_HEADER.length);
        cmd[M3CCDUtil.CMD_INDEX_OFFSET] = (byte)(index & 0xFF);
        cmd[M3CCDUtil.CMD_VALUE_OFFSET] = (byte)(value & 0xFF);
        System.arraycopy(M3CCDUtil.CMD_ENDER, 0, cmd, M3CCDUtil.CMD_ENDER_OFFSET, M3CCDUtil.CMD_ENDER.length);

        deviceWrite(cmd);
		
        return ret;
    }

    public int getParam(int index) {
        return -1;
    }

    /**
     * Passes the shared constant array itself, not a copy.
     */
    public int doSwTrigger() {
        int ret = 0;
		
        byte[] cmd = M3CCDUtil.M3CCD_CMD_SOFTWARE_TRIGGER;
        deviceWrite(cmd);
		
        return ret;
    }

    public int setScanMode(int scanMode) {
        int ret = 0;
		
        setParam(M3CCDUtil.ScanMode, scanMode);
		
        return ret;
    }

    public int setScanHwTrigMode() {
        int ret = 0;
		
        setParam(M3CCDUtil.ScanMode, M3CCDUtil.ScanMode_Trig_OnOff);
		
        return ret;
    }
	
    public int setScanGoodReadOffMode() {
        int ret = 0;
		
        setParam(M3CCDUtil.ScanMode, M3CCDUtil.ScanMode_TrigOn_GoodReadOff);
		
        return ret;
    }
	
    public int setScanContnuousMode() {
        int ret = 0;
		
        setParam(M3CCDUtil.ScanMode, M3CCDUtil.ScanMode_Continuous_TrigOff);
		
        return ret;
    }
	
    public int setScanSwTrigHwSleepMode() {
        int ret = 0;
		
        setParam(M3CCDUtil.ScanMode, M3CCDUtil.ScanMode_SwTrig_TrigSleep);
		
        return ret;
    }
	
    public int setScanSwTrigAutoSleepMode() {
        int ret = 0;
		
        setParam(M3CCDUtil.ScanMode, M3CCDUtil.ScanMode_SwTrig_AutoSleep);
		
        return ret;
    }
	
    public int getLaserOnTime() {
        return M3CCDUtil.GOOD_READ_MODE_LASER_ONTIME;
    }

    public int getCurrentSettings() {
        int ret = 0;
		
        deviceWrite(M3CCDUtil.M3CCD_CMD_GET_CURRENT_SETTINGS);
		
        return ret;
    }
	
    /**
     * Sends one frame per setParam call in the order listed, each through the write handshake.
     * Results are not checked, and symbologies written with Enable 0 still get an identifier.
     */
    public int deviceInit() {
        int ret = 0;
		
        setParam(M3CCDUtil.RSParity, 0);

        setParam(M3CCDUtil.RSStop, 0);

        setParam(M3CCDUtil.RSData, 1);

        setParam(M3CCDUtil.RSBaudRate, 0);

        setParam(M3CCDUtil.RSTerminator, 0);

        setParam(M3CCDUtil.FlashSW, 0);

        setParam(M3CCDUtil.GoodReadBeep, 0);

        setParam(M3CCDUtil.PowerUpTone, 0);

        setParam(M3CCDUtil.ScanMode, 26);

        setParam(M3CCDUtil.PrefixChar_L, 0);

        setParam(M3CCDUtil.PrefixChar, 0);

        setParam(M3CCDUtil.PostfixChar_L, 0);

        setParam(M3CCDUtil.PostfixChar, 0);

        // Symbology enable flags, each followed by its identifier character
        setParam(M3CCDUtil.UAEnable, 1);
        setParam(M3CCDUtil.UAIdent, 70);

        setParam(M3CCDUtil.UEEnable, 1);
        setParam(M3CCDUtil.UEIdent, 71);

        setParam(M3CCDUtil.E13Enable, 1);
        setParam(M3CCDUtil.E13Ident, 72);

        setParam(M3CCDUtil.E8Enable, 1);
        setParam(M3CCDUtil.E8Ident, 73);

        setParam(M3CCDUtil.C39Enable, 1);
        setParam(M3CCDUtil.C39Ident, 74);

        setParam(M3CCDUtil.CdaEnable, 1);
        setParam(M3CCDUtil.CdaIdent, 75);

        setParam(M3CCDUtil.C93Enable, 1);
        setParam(M3CCDUtil.C93Ident, 76);

        setParam(M3CCDUtil.C128Enable, 1);
        setParam(M3CCDUtil.C128Ident, 77);

        setParam(M3CCDUtil.It25Enable, 1);
        setParam(M3CCDUtil.It25Ident, 78);

        setParam(M3CCDUtil.Id25Enable, 0);
        setParam(M3CCDUtil.Id25Ident, 79);

        setParam(M3CCDUtil.S25Enable, 0);
        setParam(M3CCDUtil.S25Ident, 87);

        setParam(M3CCDUtil.M25Enable, 0);
        setParam(M3CCDUtil.M25Ident, 80);

        setParam(M3CCDUtil.CPEnable, 0);
        setParam(M3CCDUtil.CPIdent, 81);

        setParam(M3CCDUtil.C11Enable, 0);
        setParam(M3CCDUtil.C11Ident, 84);

        setParam(M3CCDUtil.MSEnable, 0);
        setParam(M3CCDUtil.MSIdent, 82);

        setParam(M3CCDUtil.C32Enable, 0);
        setParam(M3CCDUtil.C32Ident, 83);
		
        return ret;
    }
}
