/*
 * Drives a serially attached scan engine through the native library se955jni, combining pin
 * control with a serial port. Control pins are switched with nativeSetPinState. A serial
 * descriptor, opened at a chosen rate, carries command packets built by SE955Util. deviceEnable
 * powers the scanner up, then probes for the rate the scanner answers at and leaves the port open
 * at that rate. Each command drains stale input, writes one packet under RTS/CTS handshaking,
 * waits a fixed delay and makes a single read. The getters and setters validate their arguments
 * and convert values to and from the scanner's parameter codes. mFd, mOpened and mBaudRate are
 * shared by all these paths.
 */
package com.cydaza.se955;

import android.util.Log;

import com.cydaza.OdmUtil;

public class SE955Device {

	private static final String TAG = "SE955Device";
	private static final boolean DEBUG = true;

	/**
	 * A value of -1 means no port is open. deviceOpen and deviceClose test mFd > 0, so a
	 * descriptor of 0 is also treated as not open.
	 */
	private int mFd = (-1);
	private boolean mEnabled = false;
	private boolean mOpened = false;
	/**
	 * Holds the rate in bits per second last passed to deviceOpen, or the result of checkBaudRate.
	 * It stays -1 until one of these sets it, and deviceOpen() with no arguments reuses it.
	 */
	private int mBaudRate = (-1);

	public int getFd() { return mFd; }
	public boolean isEnabled() { return mEnabled; }
	public boolean isOpened() { return mOpened; }

	static {
		// A load failure is only logged. Every native call below then throws UnsatisfiedLinkError
		// when first used.
		try {
			System.loadLibrary("se955jni");
		} catch (UnsatisfiedLinkError ex) {
			Log.e(TAG,"WARNING: Could not load libse955jni.so");
		}
	}

	/**
	 * Does nothing when already enabled. Otherwise it powers up, waits 300 (10 * 30), then probes
	 * the rate. mEnabled follows powerUp alone, so it can be true even when the probe returns -1.
	 */
	public boolean deviceEnable() {
		if (!mEnabled) {
			mEnabled = powerUp();
			OdmUtil.delayms(RS232_PD_INIT_MILLIS*30);
			mBaudRate = checkBaudRate();
		}
		return mEnabled;
	}

	/**
	 * Returns true when already disabled. If powerDown fails, mEnabled stays true so a later call
	 * can retry.
	 */
	public boolean deviceDisable() {
		boolean ret = true;
		if (mEnabled) {
			ret = powerDown();
			mEnabled = !ret;
		}
		return ret;
	}

	/**
	 * When a port is already open, the existing descriptor is returned and rate is ignored, so
	 * changing the rate needs a close first. mBaudRate is set even when the open fails.
	 */
	public int deviceOpen(int rate){
		if (mFd <= 0) {
			mBaudRate = rate;
			mFd = nativeDeviceOpen(rate);
			if (mFd > 0)
				mOpened = true;
		}
		return mFd;
	}
	
	public int deviceOpen(){
		return deviceOpen(mBaudRate);
	}

	private void closeDeviceIfOpen() {
		if (isOpened())
			deviceClose();
	}

	/**
	 * Returns -1 when nothing is open, otherwise the native result. The fields are reset whatever
	 * that result is.
	 */
	public int deviceClose() {
		int ret = (-1);
		if (mFd > 0) {
			ret = nativeDeviceClose(mFd);
			mOpened = false;
			mFd = (-1);
		}
		return ret;
	}

	/**
	 * Passes mFd through unchecked, so reading with no open port hands -1 to the native call.
	 */
	public int deviceRead(byte[] readBuf) {
		return nativeDeviceRead(mFd, readBuf);
	}

	public int deviceWrite(byte[] data) {
		return deviceWrite(data, data.length);
	}
	
	/**
	 * RTS is driven active, then CTS is polled up to three times, 25 apart, and the packet is
	 * written on the first poll that reports ready. Returns -1 if CTS never becomes ready. RTS is
	 * released on every path.
	 */
	public int deviceWrite(byte[] data, int dataLen) {
		int ret = (-1);
		setRts();
		for (int i=0; i<3; i++) {
			if (isCtsReady()) {
				ret = nativeDeviceWrite(mFd, data, dataLen);
				break;
			}
			OdmUtil.delayms(25);
		}
		clearRts();
		return ret;
	}
	
	public int getCurrentBaudRate() {
		return mBaudRate;
	}
	
	/**
	 * Closes the port first because deviceOpen ignores the rate while a port is open. Returns
	 * whether the reopen produced a descriptor.
	 */
	public boolean setSerialRate(int rate) {
		closeDeviceIfOpen();
		deviceOpen(rate);
		return (getFd() > 0);
	}

	// Maps the scanner's baud rate parameter value to a serial rate.
	public int convertRate(int se955BaudRate) {
		// Codes outside 3..8 give -1, including the -1 that a failed getBaudRate returns. For
		// example, code 6 maps to 9600.
		int baudRate = -1;
		switch (se955BaudRate) {
		case 3:
			baudRate = B1200;
			break;
		case 4:
			baudRate = B2400;
			break;
		case 5:
			baudRate = B4800;
			break;
		case 6:
			baudRate = B9600;
			break;
		case 7:
			baudRate = B19200;
			break;
		case 8:
			baudRate = B38400;
			break;
		}
		return baudRate;
	}
	
	/**
	 * Tries 38400, then 9600, then 19200. At each rate it asks the scanner for its rate code up to
	 * three times, 100 apart, and accepts the rate only when the answer converts back to that same
	 * rate. For example, a scanner at 9600 gives no valid reply at 38400, so that attempt yields
	 * -1; it replies 6 at 9600, which converts to 9600 and matches. Returns -1 with the port
	 * closed when no rate matches.
	 */
	public int checkBaudRate() {
		int[] baudRate ={B38400, B9600, B19200};
		int deviceBaudRate = (-1);
		for (int i=0; i<baudRate.length; i++) {
			closeDeviceIfOpen();
			if (deviceOpen(baudRate[i]) > 0) {
				for (int j=0; j<3; j++) {
					int rate = getBaudRate();
					if (baudRate[i] == convertRate(rate)) {
						deviceBaudRate = baudRate[i];
						break;
					}
					OdmUtil.delayms(100);
				}
				// The port is closed after every probe, matched or not, and reopened at the found
				// rate just below.
				deviceClose();
			}
			if (deviceBaudRate > 0) {
				deviceOpen(deviceBaudRate);
				break;
			}
		}
		if (DEBUG)
			Log.d(TAG, "checkBaudRate, get rate: " + deviceBaudRate);
		return deviceBaudRate;
	}

	/**
	 * Delay counts for OdmUtil.delayms used by the pin sequences below.
	 */
	private static final int serial_io_trlcl = 25;
	private static final int serial_io_trhrh = 1;
	
	private static final int powerup_tehpm = 10;
	
	private static final int general_tr = 1;
	private static final int general_tf = 1;
	
	private static final int RS232_PD_INIT_MILLIS = 10;
	
	private static final int io_tvlvl = 120;
	private static final int beeper_tbtw = 120;
	private static final int beeper_fblht = 1220;
	
	private static final int trigger_tglwl = 10;
	private static final int time_tdbt = 1;
	private static final int trigger_tdbt = 1;
	private static final int trigger_tghtw = 30;

	private static final int wakeup_taldl = 8;
	private static final int wakeup_tdlgl = 10;
	
	private static final int HW_INIT_MILLIS = 100;
	
	/**
	 * Pin numbers for nativeSetPinState and nativeGetPinState.
	 */
	private static final int BP_POWER_EN = 1;
	private static final int AP_1D_PD_EN = 0;
	private static final int AP_SW_RTS = 6;
	private static final int AP_SW_CTS = 7;
	private static final int AP_1D_BEEPER = 3;
	private static final int AP_1D_FLASH = 2;
	private static final int AP_1D_TRIG = 4;
	private static final int AP_1D_AIM = 5;
	
	/**
	 * Pin levels. RTS, CTS and the beeper pin are treated as active when low.
	 */
	private static final int IO_STATE_LOW = 0;
	private static final int IO_STATE_HIGH = 1;
	
	/**
	 * Sets flash, trigger, aim and RTS high before the native enable, waits HW_INIT_MILLIS, then
	 * raises the PD_EN pin. Only the native enable result is returned; the results of the pin
	 * writes are ignored.
	 */
	private boolean powerUp() {
		nativeSetPinState(AP_1D_FLASH,IO_STATE_HIGH);
		nativeSetPinState(AP_1D_TRIG,IO_STATE_HIGH);
		nativeSetPinState(AP_1D_AIM,IO_STATE_HIGH);
		nativeSetPinState(AP_SW_RTS,IO_STATE_HIGH);
		boolean ret = nativeDeviceEnable();
		OdmUtil.delayms(HW_INIT_MILLIS);
		nativeSetPinState(AP_1D_PD_EN,IO_STATE_HIGH);
		OdmUtil.delayms(RS232_PD_INIT_MILLIS);
		return ret;
	}
	
	/**
	 * Runs in the reverse order of powerUp: the native disable comes first, then every control pin
	 * is driven low.
	 */
	private boolean powerDown() {
		boolean ret = nativeDeviceDisable();
		nativeSetPinState(AP_1D_PD_EN,IO_STATE_LOW);
		nativeSetPinState(AP_SW_RTS,IO_STATE_LOW);
		nativeSetPinState(AP_1D_FLASH,IO_STATE_LOW);
		nativeSetPinState(AP_1D_TRIG,IO_STATE_LOW);
		nativeSetPinState(AP_1D_AIM,IO_STATE_LOW);
		return ret;
	}
	
	/**
	 * Pulses the trigger pin high, low, high. The low phase lasts trigger_tglwl * time_tdbt = 10,
	 * and the pin is left high.
	 */
	public void doHwTrigger() {
		nativeSetPinState(AP_1D_TRIG,IO_STATE_HIGH);
		OdmUtil.delayms(trigger_tdbt);
		nativeSetPinState(AP_1D_TRIG,IO_STATE_LOW);
		OdmUtil.delayms(trigger_tglwl*time_tdbt);
		nativeSetPinState(AP_1D_TRIG,IO_STATE_HIGH);
		OdmUtil.delayms(trigger_tghtw);
	}
	
	/**
	 * Holds trigger high and dips aim low for wakeup_taldl, restores aim, waits wakeup_tdlgl, and
	 * finally leaves trigger low.
	 */
	public void wakeUp() {
		nativeSetPinState(AP_1D_AIM,IO_STATE_HIGH);
		nativeSetPinState(AP_1D_TRIG,IO_STATE_HIGH);
		OdmUtil.delayms(general_tr);
		nativeSetPinState(AP_1D_AIM,IO_STATE_LOW);
		OdmUtil.delayms(wakeup_taldl);
		nativeSetPinState(AP_1D_AIM,IO_STATE_HIGH);
		OdmUtil.delayms(wakeup_tdlgl);
		nativeSetPinState(AP_1D_TRIG,IO_STATE_LOW);
	}
	
	/**
	 * Drives RTS low, its active level, then waits serial_io_trlcl before deviceWrite first checks
	 * CTS.
	 */
	private void setRts() {
		nativeSetPinState(AP_SW_RTS,IO_STATE_LOW);
		OdmUtil.delayms(serial_io_trlcl);
	}
	
	public void clearRts() {
		nativeSetPinState(AP_SW_RTS,IO_STATE_HIGH);
		OdmUtil.delayms(serial_io_trhrh);
	}
	
	/**
	 * CTS counts as ready when its pin reads low.
	 */
	public boolean isCtsReady(){
		int ret = nativeGetPinState(AP_SW_CTS);
		return (ret == IO_STATE_LOW);
	}
	
	public boolean isBeeperRequest(){
		int ret = nativeGetPinState(AP_1D_BEEPER);
		return (ret == IO_STATE_LOW);
	}
	
	/**
	 * Always returns false.
	 */
	public boolean isLowPwrMode(){
		return false;
	}
	
	/**
	 * Keeps reading until a read returns 0 or less, so a later single read sees only the reply to
	 * the new command. This relies on the native read returning a non-positive value when no data
	 * is waiting.
	 */
	public void cleanReadCache() {
		byte[] readBuf = new byte[258];
		int readRet;
		do {
			readRet = deviceRead(readBuf);
			if (DEBUG && readRet > 0)
				Log.w(TAG, "read cache clean data length: " + readRet);
			
		} while (readRet > 0);
	}
	
	/**
	 * Returns what one read after the fixed wait delivered, copied to its exact length. Returns
	 * null when that read returns 0 or less. The result of the write is not checked.
	 */
	public byte[] sendRequestCmd(int cmd, int status, byte[] data, int ackWaitMillis) {
		byte[] dataBuf = null;
		cleanReadCache();
		byte[] cmdPacket = SE955Util.getCmdPacket(cmd, 4, status, data);
		if (DEBUG)
			Log.d(TAG, "send cmd " + SE955Util.getOpcodeString(cmd));
		deviceWrite(cmdPacket);
		OdmUtil.delayms(ackWaitMillis);
		byte[] readBuf = new byte[258];
		int readRet = deviceRead(readBuf);
		if (readRet > 0) {
			dataBuf = new byte[readRet];
			System.arraycopy(readBuf, 0, dataBuf, 0, readRet);
		}
		return dataBuf;
	}
	
	/**
	 * Returns 0 only when the first reply read into the 6-byte buffer carries the ACK opcode;
	 * every other outcome gives -1.
	 */
	public int sendNeedAckCmd(int cmd, int status, byte[] data, int ackWaitMillis) {
		int ret = (-1);
		cleanReadCache();
		byte[] cmdPacket = SE955Util.getCmdPacket(cmd, 4, status, data);
		if (DEBUG)
			Log.d(TAG, "send cmd " + SE955Util.getOpcodeString(cmd));
		deviceWrite(cmdPacket);
		OdmUtil.delayms(ackWaitMillis);
		byte[] cmdAck = new byte[6];
		int readRet = deviceRead(cmdAck);
		if (readRet > 0) {
			// 208 is the ACK opcode
			if (SE955Util.getPacketOpcode(cmdAck) == 208)
				ret = 0;
		}
		return ret;
	}
	
	/**
	 * Sends opcode 199 with the parameter number bytes as payload, and returns the raw reply or
	 * null.
	 */
	public byte[] getParam(byte[] paramNumData, int ackWaitMillis) {
		return sendRequestCmd(199, 0, paramNumData, ackWaitMillis);
	}
	
	public byte[] getParam(byte[] paramNumData) {
		return getParam(paramNumData, 100);
	}
	
	/**
	 * Only the low byte of paramNum is sent; for example, 256 becomes 0.
	 */
	public byte[] getParam(int paramNum, int ackWaitMillis) {
		return getParam(new byte[] {(byte)paramNum}, ackWaitMillis);
	}
	
	public byte[] getParam(int paramNum) {
		return getParam(paramNum, 100);
	}
	
	/**
	 * A valid reply has opcode 198, the parameter number at index 5 and the value at index 6, read
	 * unsigned, so a raw 200 returns 200.
	 */
	public int getSingleParam(int paramNum) {
		int value = (-1);
		byte[] paramData = getParam(paramNum, 100);
		if (paramData != null && SE955Util.isValidPacket(paramData)
				&& SE955Util.getPacketOpcode(paramData) == 198) {
			// The reply must echo the requested number. A reply for any other parameter leaves -1.
			if (paramData[5] == (byte)paramNum)
				value = paramData[6] & 0xff;
		}
		return value;
	}
	
	/**
	 * Handles two-byte parameter numbers, so paramNumData needs at least two bytes once a valid
	 * reply arrives. The value is then read unsigned from index 7.
	 */
	public int getSingleParam(byte[] paramNumData) {
		int value = (-1);
		byte[] paramData = getParam(paramNumData, 100);
		if (paramData != null && SE955Util.isValidPacket(paramData)
				&& SE955Util.getPacketOpcode(paramData) == 198) {
			if (paramData[5] == paramNumData[0]
					&& paramData[6] == paramNumData[1])
				value = paramData[7] & 0xff;
		}
		return value;
	}
	
	/**
	 * Sends the payload {-1, paramNum, value}, each as a byte, with opcode 198. Returns 0 on ACK.
	 */
	public int setSingleParam(int paramNum, int value) {
		return sendNeedAckCmd(198, 8,
				new byte[] {-1, (byte)paramNum, (byte)value}, 100);
	}
	
	/**
	 * Builds -1, then the parameter number bytes, then the value. For example, {0x20, 0x01} with
	 * value 5 becomes {-1, 0x20, 0x01, 5}. An empty paramNumData gives {-1, value}.
	 */
	public int setSingleParam(byte[] paramNumData, int value) {
		int len = paramNumData.length +2;
		byte[] data = new byte[len];
		data[0] = -1;
		if (paramNumData.length > 0)
			System.arraycopy(paramNumData, 0, data, 1, paramNumData.length);
		data[len-1] = (byte) value;
		return sendNeedAckCmd(198, 8, data, 100);
	}
	
	public byte[] getAllParam() {
		if (DEBUG)
			Log.d(TAG, "getAllParam");
		// Asks for parameter 254 and waits 300 instead of 100 before reading.
		return getParam(254, 300);
	}
	
	public int setBeepCode(int beepCode) {
		if (DEBUG)
			Log.d(TAG, "setBeepCode to: " + beepCode);
		return sendNeedAckCmd(230, 0, new byte[] {(byte)beepCode}, 100);
	}
	
	public int disableBeep() {
		if (DEBUG)
			Log.d(TAG, "disableBeep");
		// Sends the set-parameter opcode with only {-1} as payload.
		return sendNeedAckCmd(198, 8, new byte[] {-1}, 100);
	}
	
	public int getPowerMode() {
		int powerMode = getSingleParam(128);
		if (DEBUG)
			Log.d(TAG, "getPowerMode ret: " + powerMode);
		return powerMode;
	}
	
	public int setPowerMode(int powerMode) {
		int ret = (-1);
		if (DEBUG)
			Log.d(TAG, "setPowerMode to: " + powerMode);
		// Accepts only 0 or 1.
		if (powerMode != 0) {
			if (powerMode != 1) {
				Log.e(TAG, "Invalid powerMode : " + powerMode);
				return ret;
			}
		}
		ret = setSingleParam(128, powerMode);
		return ret;
	}
	
	public int getTriggerMode() {
		int triggerMode = getSingleParam(138);
		if (DEBUG)
			Log.d(TAG, "getTriggerMode ret: " + triggerMode);
		return triggerMode;
	}
	
	public int setTriggerMode(int triggerMode) {
		int ret = -1;
		if (DEBUG)
			Log.d(TAG, "setTriggerMode to: " + triggerMode);
		
		// Accepts only 0, 2, 4, 7 and 8.
		if (triggerMode != 0) {
			if (triggerMode != 2) {
				if (triggerMode != 4) {
					if (triggerMode != 7) {
						if(triggerMode != 8) {
							Log.e(TAG, "Invalid triggerMode : " + triggerMode);
							return ret;
						}
					}
				}
			}
		}
		ret = setSingleParam(138, triggerMode);
		return ret;
	}
	
	public int getBaudRate() {
		int rate = getSingleParam(156);
		if (DEBUG)
			Log.d(TAG, "getBaudRate rate: " + rate);
		return rate;
	}
	
	public int setBaudRate(int baudRate) {
		int ret = (-1);
		if (DEBUG)
			Log.d(TAG, "setBaudRate to: " + baudRate);
		// Takes a scanner rate code from 1 to 8, not bits per second. convertRate maps only codes
		// 3..8.
		if (baudRate < 1 || baudRate > 8) {
			Log.e(TAG, "Invalid baudRate : " + baudRate);
		} else {
			ret = setSingleParam(156, baudRate);
		}
		return ret;
	}
	
	/**
	 * The scanner stores this value in units of 100, so a raw 30 returns 3000. -1 and 0 pass
	 * through unscaled.
	 */
	public int getLaserOnTime() {
		int onTimeMillis = getSingleParam(136);
		if (onTimeMillis > 0)
			onTimeMillis *= 100;
		if (DEBUG)
			Log.d(TAG, "getLaserOnTime ret: " + onTimeMillis);
		return onTimeMillis;
	}
	
	public int setLaserOnTime(int onTimeMillis) {
		int ret = (-1);
		if (DEBUG)
			Log.d(TAG, "setLaserOnTime to: " + onTimeMillis + " ms");
		// Accepts multiples of 100 from 500 to 25500. For example, 3000 is sent as 30. The top
		// value, 25500, becomes 255, the largest value one byte holds.
		if (onTimeMillis < 500 || onTimeMillis > 25500
				|| ((onTimeMillis % 100) > 0)) {
			Log.e(TAG, "Invalid onTimeMillis : " + onTimeMillis);
		} else {
			ret = setSingleParam(136, onTimeMillis/100);
		}
		return ret;
	}
	
	public int getAimDuration() {
		int aimDuration = getSingleParam(237);
		if (aimDuration > 0)
			aimDuration *= 100;
		if (DEBUG)
			Log.d(TAG, "getAimDuration ret: " + aimDuration);
		return aimDuration;
	}
	
	public int setAimDuration(int aimDuraMillis) {
		int ret = (-1);
		if (DEBUG)
			Log.d(TAG, "setAimDuration to: " + aimDuraMillis + " ms");
		// Accepts multiples of 100 from 100 to 9900, sent as 1 to 99.
		if (aimDuraMillis < 100 || aimDuraMillis > 9900
				|| ((aimDuraMillis % 100) > 0)) {
			Log.e(TAG, "Invalid aimDuraMillis : " + aimDuraMillis);
		} else {
			ret = setSingleParam(237, aimDuraMillis/100);
		}
		return ret;
	}
	
	public int getSameSymbolTimeOut() {
		int timeOutMills = getSingleParam(137);
		if (timeOutMills > 0)
			timeOutMills *= 100;
		if (DEBUG)
			Log.d(TAG, "getSameSymbolTimeOut ret: " + timeOutMills);
		return timeOutMills;
	}
	
	public int setSameSymbolTimeOut(int timeOutMillis) {
		int ret = (-1);
		if (DEBUG)
			Log.d(TAG, "setSameSymbolTimeOut to: " + timeOutMillis + " ms");
		// Accepts 0 up to 9900 in steps of 100. A value of 0 is sent as raw 0.
		if (timeOutMillis < 0 || timeOutMillis > 9900
				|| ((timeOutMillis % 100) > 0)) {
			Log.e(TAG, "Invalid timeOutMillis : " + timeOutMillis);
		} else {
			ret = setSingleParam(137, timeOutMillis/100);
		}
		return ret;
	}
	
	public int getDecodeFormat() {
		int decodeFormat = getSingleParam(238);
		if (DEBUG)
			Log.d(TAG, "getDecodeFormat ret: " + decodeFormat);
		return decodeFormat;
	}
	
	public int setDecodeFormat(int decodeFormat) {
		int ret = (-1);
		if (DEBUG)
			Log.d(TAG, "setDecodeFormat to: " + decodeFormat);
		// Accepts only 0 or 1.
		if (decodeFormat != 0
						&& decodeFormat != 1) {
			Log.e(TAG, "Invalid decodeFormat : " + decodeFormat);
		} else {
			ret = setSingleParam(238, decodeFormat);
		}
		return ret;
	}
	
	/**
	 * These commands carry no payload and return 0 only on ACK.
	 */
	public int aimOn() {
		if (DEBUG)
			Log.d(TAG, "AimOn");
		return sendNeedAckCmd(197, 0, null, 100);
	}
	
	public int aimOff() {
		if (DEBUG)
			Log.d(TAG, "AimOff");
		return sendNeedAckCmd(196, 0, null, 100);
	}
	
	public int scanEnable() {
		if (DEBUG)
			Log.d(TAG, "scanEnable");
		return sendNeedAckCmd(233, 0, null, 100);
	}
	
	public int scanDisable() {
		if (DEBUG)
			Log.d(TAG, "scanDisable");
		return sendNeedAckCmd(234, 0, null, 100);
	}
	
	public int startDecode() {
		if (DEBUG)
			Log.d(TAG, "startDecode");
		return sendNeedAckCmd(228, 0, null, 100);
	}
	
	public int stopDecode() {
		if (DEBUG)
			Log.d(TAG, "stopDecode");
		return sendNeedAckCmd(229, 0, null, 100);
	}
	
	/**
	 * Writes an ACK packet without waiting for a reply. Returns 0 only if deviceWrite reports the
	 * whole packet length as written.
	 */
	public int sendACK() {
		if (DEBUG)
			Log.d(TAG, "sendACK");
		int ret = (-1);
		byte[] cmdAck = SE955Util.getCmdPacket(208, 4, 0, null);
		ret = deviceWrite(cmdAck);
		if (ret != cmdAck.length)
			ret = (-1);
		else
			ret = 0;
		return ret;
	}
	
	/**
	 * Sends SE955Util.INIT_PARAMS in one set-parameter command and returns 0 on ACK.
	 */
	public int deviceInit() {
		if (DEBUG)
			Log.d(TAG, "deviceInit");
		return sendNeedAckCmd(198, 8,
				SE955Util.INIT_PARAMS, 100);
	}
	
	/**
	 * Sends opcode 163 and returns the raw reply, or null when nothing was read.
	 */
	public byte[] getRevision() {
		if (DEBUG)
			Log.d(TAG, "getRevision");
		return sendRequestCmd(163, 0, null, 100);
	}
	
	/**
	 * Each revision getter sends its own request. The parsed reply must have exactly four fields;
	 * this one takes field 0 and returns null otherwise.
	 */
	public String getSwRevision() {
		String swRevision = null;
		String[] replyRevision = null;
		byte[] replyRvsnData = getRevision();
		if (replyRvsnData != null)
			replyRevision = SE955Util.parseReplyRevision(replyRvsnData);
		if (replyRevision != null && 4 == replyRevision.length)
			swRevision = replyRevision[0];
		if (DEBUG)
			Log.d(TAG, "getSwRevision: " + swRevision);
		return swRevision;
	}
	
	/**
	 * Takes field 1 of the parsed revision reply.
	 */
	public String getBoardType() {
		String boardType = null;
		String[] replyRevision = null;
		byte[] replyRvsnData = getRevision();
		if (replyRvsnData != null)
			replyRevision = SE955Util.parseReplyRevision(replyRvsnData);
		if (replyRevision != null && 4 == replyRevision.length)
			boardType = replyRevision[1];
		if (DEBUG)
			Log.d(TAG, "getBoardType: " + boardType);
		return boardType;
	}
	
	/**
	 * Takes field 2 of the parsed revision reply.
	 */
	public String getScannerId() {
		String scannerId = null;
		String[] replyRevision = null;
		byte[] replyRvsnData = getRevision();
		if (replyRvsnData != null)
			replyRevision = SE955Util.parseReplyRevision(replyRvsnData);
		if (replyRevision != null && 4 == replyRevision.length)
			scannerId = replyRevision[2];
		if (DEBUG)
			Log.d(TAG, "getScannerId: " + scannerId);
		return scannerId;
	}
	
	/**
	 * Takes field 3 of the parsed revision reply.
	 */
	public String getPgmChksum() {
		String pgmChksum = null;
		String[] replyRevision = null;
		byte[] replyRvsnData = getRevision();
		if (replyRvsnData != null)
			replyRevision = SE955Util.parseReplyRevision(replyRvsnData);
		if (replyRevision != null && 4 == replyRevision.length)
			pgmChksum = replyRevision[3];
		if (DEBUG)
			Log.d(TAG, "getPgmChksum: " + pgmChksum);
		return pgmChksum;
	}
	
	/**
	 * The native calls are static and hold no descriptor of their own, so every serial call takes
	 * the fd from this object.
	 */
	private static native boolean nativeDeviceEnable();
	private static native boolean nativeDeviceDisable();
	private static native int nativeDeviceWrite(int fd, byte[] data,int dataLen);
	private static native int nativeGetPinState(int pin);
	private static native boolean nativeSetPinState(int pin,int state);
	private static native int nativeDeviceOpen(int rate);
	private static native int nativeDeviceClose(int fd);
	private static native int nativeDeviceRead(int fd,byte[] readBuf);

	/**
	 * Rates in bits per second. convertRate and checkBaudRate never produce B57600 or B115200.
	 */
	public static final int B19200 = 19200;
	public static final int B9600 = 9600;
	public static final int B57600 = 57600;
	public static final int B115200 = 115200;
	public static final int B1200 = 1200;
	public static final int B2400 = 2400;
	public static final int B4800 = 4800;
	public static final int B38400 = 38400;
}
