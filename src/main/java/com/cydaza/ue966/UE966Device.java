/*
 * Drives a serial barcode scan engine over a TTY device, and uses GPIO pins of a MiscDevice for
 * power, trigger, wake and RTS lines. deviceEnable powers the pins, waits, and then probes the
 * baud rate. That probe leaves the port open at the rate the engine confirms. Commands go through
 * UE966Util packets: each exchange first drains stale input, writes the packet, waits a fixed
 * time, and then does one read. Parameter getters and setters are built on getSingleParam and
 * setSingleParam. mEnabled, mOpened, mBaudRate and mReadBlock are shared state that the open,
 * close and probe methods keep in step.
 */
package com.cydaza.ue966;

import android.util.Log;

import com.cydaza.OdmUtil;
import com.cydaza.misc.MiscDevice;
import com.cydaza.tty.TtyDevice;

public class UE966Device {
	private static final String TAG = "UE966Device";
	private static final boolean DEBUG = true;
	
	/**
	 * Timing constants; those used here are passed to OdmUtil.delayms between pin changes in the
	 * trigger, wake and RTS sequences.
	 */
	private static final int powerup_tehpm = 10;
	private static final int general_tf = 1;
	private static final int wakeup_tdlgl = 10;
	private static final int wakeup_taldl = 8;
	private static final int serial_io_trlcl = 25;
	private static final int serial_io_trhrh = 1;
	private static final int trigger_tglwl = 10;
	private static final int trigger_tghtw = 30;
	private static final int general_tr = 1;
	private static final int time_tdbt = 1;
	private static final int trigger_tdbt = 1;
	private static final int beeper_fblht = 1220;
	private static final int beeper_tbtw = 120;
	private static final int io_tvlvl = 120;
	
	private static final int HW_INIT_MILLIS = 100;
	private static final int RS232_PD_INIT_MILLIS = 10;
	
	private TtyDevice mTtyDev;
	
	/**
	 * Not read by any method here; the open descriptor is taken from mTtyDev.getFd().
	 */
	private int mFd = -1;
	private boolean mEnabled = false;
	private boolean mOpened = false;
	private boolean mReadBlock = false;
	/**
	 * Stays -1 until checkBaudRate or a deviceOpen call stores a rate; the no-argument deviceOpen
	 * overloads reuse whatever is stored.
	 */
	private int mBaudRate = -1;
	
	/**
	 * Pins 0, 1, 2, 4, 5 and 6 of this device are driven below; only pin 1's result decides power
	 * success.
	 */
	private MiscDevice mMiscDevice = new MiscDevice("/dev/SE955_MISC", 163);
	
	public UE966Device(String deviceName) {
		mTtyDev = new TtyDevice(deviceName);
	}
	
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
	 * Returns true only on the disabled-to-enabled transition; calling it again while enabled
	 * returns false without touching the hardware. The 300 delay gives the engine time before
	 * checkBaudRate talks to it, and checkBaudRate may leave the port open.
	 */
	public boolean deviceEnable() {
		boolean ret = false;
		
		if (!mEnabled) {
			int powerRet = powerOn();
			OdmUtil.delayms(300);
			if( powerRet == 0 ){
				mEnabled = true;
				mBaudRate = checkBaudRate();
				ret = true;
			}
		}		
	
		return ret;	
	}
	
	/**
	 * Clears mEnabled only if pin 1 goes low successfully; the port is not closed here.
	 */
	public boolean deviceDisable() {
		boolean ret = false;
		if (mEnabled) {
			if( powerOff() == 0 ){
				mEnabled = false;
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Reuses the open port only when both the rate and the blocking mode match. Otherwise it
	 * closes the port and stores the new settings before trying to open. The settings are stored
	 * even if the open fails. Only a positive descriptor counts as opened, so a failed open leaves
	 * mOpened false.
	 */
	public int deviceOpen(int baudRate, boolean readBlock) {
		int fd;
		
		if (mBaudRate == baudRate && mReadBlock == readBlock && isOpened()) {
			return mTtyDev.getFd();
		}

		if (isOpened()) {
			closeIfOpen();
		}
		
		if (mBaudRate != baudRate) {
			mBaudRate = baudRate;
		}
		if (mReadBlock != readBlock) {
			mReadBlock = readBlock;
		}
		
		fd = mTtyDev.ttyOpen();
		if (fd > 0) {
			mTtyDev.ttyInit(baudRate, 8, 2, 0, readBlock);
			mOpened = true;
		}
		
		return fd;
	}
	
	public int deviceOpen(boolean readBlock) {
		return deviceOpen(mBaudRate, readBlock);
	}
	
	public int deviceOpen(int baudRate) {
		return deviceOpen(baudRate, mReadBlock);
	}
	
	public int deviceOpen() {
		return deviceOpen(mBaudRate, mReadBlock);
	}
	
	/**
	 * Guard used by deviceOpen and setSerialRate so deviceClose's -1 "not open" result is never
	 * produced by them.
	 */
	private void closeIfOpen() {
		if (isOpened()) {
			deviceClose();
		}
	}
	
	/**
	 * Returns -1 when nothing is open; otherwise returns the TTY close result, and mOpened is
	 * cleared whatever that result is.
	 */
	public int deviceClose() {
		int ret = -1;
		if (mOpened) {
			ret = mTtyDev.ttyClose();
			mOpened = false;
		}
		return ret;
	}
	
	public int deviceRead(byte[] data) {
		return mTtyDev.ttyRead(data);
	}
	
	public int deviceRead(byte[] data, int length) {
		return mTtyDev.ttyRead(data, length);
	}
	
	public int deviceRead(byte[] data, int offset, int length) {
		return mTtyDev.ttyRead(data, offset, length);
	}
	
	public int deviceWrite(byte[] data) {
		return deviceWrite(data, 0, data.length);
	}
	
	public int deviceWrite(byte[] data, int length) {
		return deviceWrite(data, 0, length);
	}
	
	public int deviceWrite(byte[] data, int offset, int length) {
		return mTtyDev.ttyWrite(data, offset, length);
	}
	
	public int getCurrentBaudRate() {
		return mBaudRate;
	}
	
	/**
	 * Closes first, so the following deviceOpen always reopens even when the rate equals
	 * mBaudRate.
	 */
	public boolean setSerialRate(int baudRate) {
		closeIfOpen();
		int fd = deviceOpen(baudRate);
		return fd > 0;
	}
	
	/**
	 * Maps the engine's rate code to a baud rate, for example 6 gives 9600 and 8 gives 38400.
	 * Codes outside 3..8, including the -1 failure from getSingleParam, give -1.
	 */
	public int convertRate(int rate) {
		int convertRate = -1;
		switch (rate) {
		case 3:
			convertRate = 1200;
			break;
		case 4:
			convertRate = 2400;
			break;
		case 5:
			convertRate = 4800;
			break;
		case 6:
			convertRate = 9600;
			break;
		case 7:
			convertRate = 19200;
			break;
		case 8:
			convertRate = 38400;
			break;
		}
		return convertRate;
	}
	
	/**
	 * Tries 38400, 9600 and 19200 in turn. At each rate it opens the port and asks the engine for
	 * its rate code up to three times, with HW_INIT_MILLIS between tries. The rate is accepted
	 * when convertRate of the reply equals the rate in use. For example, at 38400 a reply of 8
	 * matches. The probe port is always closed, and the matching rate is reopened. Returns -1 with
	 * the port closed if none match.
	 */
	public int checkBaudRate() {
		int[] baudrates = {38400, 9600, 19200};
		int fd, baudRate = -1;
		
		for (int i = 0; i < baudrates.length; i++) {
			fd = deviceOpen(baudrates[i]);
			if (fd > 0) {				
				for (int time = 0; time < 3; time++) {
					int rate = getBaudRate();
					if (baudrates[i] == convertRate(rate)) {
						baudRate = baudrates[i];
						break;
					}
					OdmUtil.delayms(HW_INIT_MILLIS);
				}
				deviceClose();
			}
			if (baudRate > 0) {
				deviceOpen(baudRate);
				break;
			}
		}
		
		Log.d(TAG, "checkBaudRate, get rate: " + baudRate);
		
		return baudRate;
	}
	
	/**
	 * Raises all six used pins; the return value reflects only pin 1.
	 */
	private int powerOn() {
		mMiscDevice.setPinHigh(0);
		int ret = mMiscDevice.setPinHigh(1);//power on
		mMiscDevice.setPinHigh(2);
		mMiscDevice.setPinHigh(4);
		mMiscDevice.setPinHigh(5);
		mMiscDevice.setPinHigh(6);
		return ret;
	}
	
	private int powerOff() {
		mMiscDevice.setPinLow(0);
		int ret = mMiscDevice.setPinLow(1);//power off
		mMiscDevice.setPinLow(2);
		mMiscDevice.setPinLow(4);
		mMiscDevice.setPinLow(5);
		mMiscDevice.setPinLow(6);
		return ret;
	}

	/**
	 * Leaves pin 4 high after a high, low, high pulse of trigger_tdbt, trigger_tglwl and
	 * trigger_tghtw.
	 */
	public void doHwTrigger() {
		mMiscDevice.setPinHigh(4);	/* Set TRIGGER_SE955 High */
		OdmUtil.delayms(trigger_tdbt);
		mMiscDevice.setPinLow(4);	/* Set TRIGGER_SE955 Low */
		OdmUtil.delayms(trigger_tglwl);
		mMiscDevice.setPinHigh(4);	/* Set TRIGGER_SE955 High */
		OdmUtil.delayms(trigger_tghtw);
	}
	
	/**
	 * Pulses pin 5 low for wakeup_taldl while pin 4 is held high, then drops pin 4 after
	 * wakeup_tdlgl.
	 */
	public void wakeUp() {
		mMiscDevice.setPinHigh(5); /* Set WAKE_CTR_SE955 High */
		mMiscDevice.setPinHigh(4);	 /* Set TRIGGER_SE955 High */
		OdmUtil.delayms(time_tdbt);
		mMiscDevice.setPinLow(5);	 /* Set WAKE_CTR_SE955 Low */
		OdmUtil.delayms(wakeup_taldl);
		mMiscDevice.setPinHigh(5); /* Set WAKE_CTR_SE955 High */
		OdmUtil.delayms(wakeup_tdlgl);
		mMiscDevice.setPinLow(4);	 /* Set TRIGGER_SE955 Low */
	}
	
	private void setRts() {
		/* Pull RTS low */
		mMiscDevice.setPinLow(6);
		/* delay for the initializing */
		OdmUtil.delayms(serial_io_trlcl);
	}
	
	public void clearRts() {
		/* Pull RTS high */
		mMiscDevice.setPinHigh(6);
		/* delay 1 ms */
		OdmUtil.delayms(serial_io_trhrh);
	}

	/**
	 * Repeats reads while a read fills the whole 258-byte buffer, because a full buffer may mean
	 * more bytes are waiting. A short or empty read ends the loop.
	 */
	public void cleanReadCache() {
		byte[] cacheBuf = new byte[258];
		int length;
		 do {
			// while data in cache, read it
			 length = deviceRead(cacheBuf);
			if (length > 0)
				Log.w(TAG, "skip read cache data, length: " + length);
		} while (length == cacheBuf.length);
	}
	
	/**
	 * Returns a trimmed copy of a single read of up to 258 bytes taken after the wait, or null if
	 * that read returned nothing or a negative count. The result of the write is not checked.
	 */
	public byte[] sendRequestCmd(int opCode, int mode, byte[] opParam, int millis) {
		byte[] result = null, outBuf;

		// clean read cache
		cleanReadCache();
		
		// build command
		outBuf = UE966Util.getCmdPacket(opCode, 4, mode, opParam);
		
		Log.d(TAG, "send cmd " + UE966Util.getOpcodeString(opCode));

		deviceWrite(outBuf);
		OdmUtil.delayms(millis);
		
		byte[] readBuf = new byte[258];
		int length = deviceRead(readBuf);
		if (length > 0) {
			result = new byte[length];
			System.arraycopy(readBuf, 0, result, 0, length);
		}
		
		return result;
	}
	
	/**
	 * Returns 0 only when the reply read after the wait carries opcode 208, the same opcode
	 * sendACK sends; a missing or other reply gives -1.
	 */
	public int sendNeedAckCmd(int opCode, int mode, byte[] opParams, int millis) {
		int ercode = -1;
		
		// clean read cache
		cleanReadCache();
		
		// build command
		byte[] outBuf = UE966Util.getCmdPacket(opCode, 4, mode, opParams);
		
		Log.d(TAG, "send cmd " + UE966Util.getOpcodeString(opCode));

		deviceWrite(outBuf);
		
		OdmUtil.delayms(millis);
		
		byte[] inBuf = new byte[6];
		int length = deviceRead(inBuf);
		
		if (length > 0) {
			// check ACK
			if (UE966Util.getPacketOpcode(inBuf) == 208) {
				ercode = 0;
			}
		}
		
		return ercode;
	}
	
	/**
	 * Sends opcode 199 and returns the raw reply; getParam(254, 300) is used for the full dump,
	 * with a longer wait.
	 */
	public byte[] getParam(byte[] param, int millis) {
		return sendRequestCmd(199, 0, param, millis);
	}
	
	public byte[] getParam(byte[] param) {
		return getParam(param, 100);
	}
	
	public byte[] getParam(int param, int millis) {
		return getParam(new byte[] { (byte) param }, millis);
	}
	
	public byte[] getParam(int param) {
		return getParam(param, 100);
	}
	
	/**
	 * Accepts the reply only if it is valid, has opcode 198 and echoes the requested number at
	 * index 5. The value at index 6 is read unsigned, giving 0..255, and -1 means no usable reply.
	 */
	public int getSingleParam(int param) {
		byte[] replyParam = getParam(param, 100);
		int ret = -1;
		
		if (replyParam != null && UE966Util.isValidPacket(replyParam)
				&& UE966Util.getPacketOpcode(replyParam) == 198
				&& replyParam[5] == (byte) param) {
			ret = replyParam[6] & 0xFF;
		}
		
		return ret;
	}
	
	/**
	 * Two-byte form of the lookup: both code bytes must be echoed at indexes 5 and 6, and the
	 * value comes from index 7.
	 */
	public int getSingleParam(byte[] protoCode) {
		byte[] replyParam = getParam(protoCode, 100);
		int ret = -1;
		
		if (replyParam != null && UE966Util.isValidPacket(replyParam)
				&& UE966Util.getPacketOpcode(replyParam) == 198
				&& replyParam[5] == protoCode[0]
				&& replyParam[6] == protoCode[1]) {
			ret = replyParam[7] & 0xFF;
		}
		
		return ret;
	}
	
	/**
	 * Parameter bytes are -1, then the parameter number, then the value; mode 0x08 is passed to
	 * the packet builder.
	 */
	public int setSingleParam(int param, int value) {
		return sendNeedAckCmd(198, 0x08,
				new byte[] { -1, (byte) param, (byte) value }, 100);
	}
	
	/**
	 * Builds -1, the code bytes and the value. For example, code {a, b} with value v gives {-1, a,
	 * b, v}; an empty code gives {-1, v}.
	 */
	public int setSingleParam(byte[] protoCode, int value) {
		byte[] param = new byte[protoCode.length + 2];
		param[0] = -1;
		if (protoCode.length > 0) {
			System.arraycopy(protoCode, 0, param, 1, protoCode.length);
		}
		param[param.length - 1] = (byte) value;
		
		return sendNeedAckCmd(198, 0x08, param, 100);
	}
	
	public byte[] getAllParam() {
		if (DEBUG) Log.d(TAG, "getAllParam");
		return getParam(254, 300);
	}
	
	public int setBeepCode(int beepCode) {
		if (DEBUG) Log.d(TAG, "setBeepCode to: " + beepCode);
		return sendNeedAckCmd(230, 0, new byte[] { (byte) beepCode }, 100);
	}
	
	public int disableBeep() {
		if (DEBUG) Log.d(TAG, "disableBeep");
		return sendNeedAckCmd(
				198, 0x08, new byte[] { -1 }, 100);
	}
	
	public int getPowerMode() {
		int mode = getSingleParam(128);
		if (DEBUG) Log.d(TAG, "getPowerMode ret: " + mode);
		return mode;
	}
	
	public int setPowerMode(int mode) {
		if (DEBUG) Log.d(TAG, "setPowerMode to: " + mode);
		if (mode != 0 && mode != 1) {
			Log.e(TAG, "Invalid powerMode : " + mode);
			return -1;
		}
		return setSingleParam(128, mode);
	}
	
	public int getTriggerMode() {
		int mode = getSingleParam(138);
		if (DEBUG) Log.d(TAG, "getTriggerMode ret: " + mode);
		return mode;
	}
	
	public int setTriggerMode(int mode) {
		if (DEBUG) Log.d(TAG, "setTriggerMode to: " + mode);

		if (mode != 0 && mode != 2
				&& mode != 4 && mode != 7
				&& mode != 8) {
			Log.e(TAG, "Invalid triggerMode : " + mode);
			return -1;
		}
		return setSingleParam(138, mode);
	}
	
	public int getBaudRate() {
		int rate = getSingleParam(156);
		if (DEBUG) Log.d(TAG, "getBaudRate rate: " + rate);
		return rate;
	}
	
	public int setBaudRate(int rate) {
		if (DEBUG) Log.d(TAG, "setBaudRate to: " + rate);
		if (rate < 1 || rate > 8) {
			Log.e(TAG, "Invalid baudRate : " + rate);
			return -1;
		}
		return setSingleParam(156, rate);
	}
	
	/**
	 * The engine stores the time in units of 100, so a reply of 15 returns 1500; a -1 or 0 reply
	 * passes through unchanged.
	 */
	public int getLaserOnTime() {
		int onTime = getSingleParam(136);
		if (onTime > 0) {
			onTime *= 100;
		}
		if (DEBUG) Log.d(TAG, "getLaserOnTime ret: " + onTime);
		return onTime;
	}
	
	/**
	 * Accepts 500..25500 in steps of 100 and sends the value divided by 100. For example, 1500
	 * sends 15, and the maximum 25500 sends 255, the largest byte value.
	 */
	public int setLaserOnTime(int onTimeMillis) {
		if (DEBUG) Log.d(TAG, "setLaserOnTime to: " + onTimeMillis + " ms");
		if (onTimeMillis < 500 || onTimeMillis > 25500 || onTimeMillis % 100 != 0) {
			Log.e(TAG, "Invalid onTimeMillis : " + onTimeMillis);
			return -1;
		}
		return setSingleParam(136, onTimeMillis / 100);
	}
	
	/**
	 * Same scaling as the laser time: a reply of 3 returns 300.
	 */
	public int getAimDuration() {
		int duraTime = getSingleParam(237);
		if (duraTime > 0) {
			duraTime *= 100;
		}
		if (DEBUG) Log.d(TAG, "getAimDuration ret: " + duraTime);
		return duraTime;
	}
	
	/**
	 * Accepts 100..9900 in steps of 100, sending 1..99.
	 */
	public int setAimDuration(int aimDuraMillis) {
		if (DEBUG) Log.d(TAG, "setAimDuration to: " + aimDuraMillis + " ms");
		if (aimDuraMillis < 100 || aimDuraMillis > 9900 || aimDuraMillis % 100 != 0) {
			Log.e(TAG, "Invalid aimDuraMillis : " + aimDuraMillis);
			return -1;
		}
		return setSingleParam(237, aimDuraMillis / 100);
	}
	
	/**
	 * Reply scaled by 100; a reply of 0 stays 0.
	 */
	public int getSameSymbolTimeOut() {
		int timeOut = getSingleParam(137);
		if (timeOut > 0) {
			timeOut *= 100;
		}
		if (DEBUG) Log.d(TAG, "getSameSymbolTimeOut ret: " + timeOut);
		return timeOut;
	}
	
	/**
	 * Unlike the other timed setters, 0 is accepted here, so 0..9900 maps to 0..99.
	 */
	public int setSameSymbolTimeOut(int timeOutMillis) {
		if (DEBUG) Log.d(TAG, "setSameSymbolTimeOut to: " + timeOutMillis + " ms");
		if (timeOutMillis < 0 || timeOutMillis > 9900 || timeOutMillis % 100 != 0) {
			Log.e(TAG, "Invalid timeOutMillis : " + timeOutMillis);
			return -1;
		}
		return setSingleParam(137, timeOutMillis / 100);
	}
	
	public int getDecodeFormat() {
		int format = getSingleParam(238);
		if (DEBUG) Log.d(TAG, "getDecodeFormat ret: " + format);
		return format;
	}
	
	public int setDecodeFormat(int format) {
		if (DEBUG) Log.d(TAG, "setDecodeFormat to: " + format);
		if (format != 0 && format != 1) {
			Log.e(TAG, "Invalid decodeFormat : " + format);
			return -1;
		}
		return setSingleParam(238, format);
	}
	
	public int aimOn() {
		if (DEBUG) Log.d(TAG, "AimOn");
		return sendNeedAckCmd(197, 0, null, 100);
	}
	
	public int aimOff() {
		if (DEBUG) Log.d(TAG, "AimOff");
		return sendNeedAckCmd(196, 0, null, 100);
	}
	
	public int scanEnable() {
		if (DEBUG) Log.d(TAG, "scanEnable");
		return sendNeedAckCmd(233, 0, null, 100);
	}
	
	public int scanDisable() {
		if (DEBUG) Log.d(TAG, "scanDisable");
		return sendNeedAckCmd(234, 0, null, 100);
	}
	
	public int startDecode() {
		if (DEBUG) Log.d(TAG, "startDecode");
		return sendNeedAckCmd(228, 0, null, 100);
	}
	
	public int stopDecode() {
		if (DEBUG) Log.d(TAG, "stopDecode");
		return sendNeedAckCmd(229, 0, null, 100);
	}
	
	/**
	 * Writes without waiting or reading; it fails only if the write count differs from the packet
	 * length.
	 */
	public int sendACK() {
		if (DEBUG) Log.d(TAG, "sendACK");
		int ercode = 0;
		// build command
		byte[] cmd = UE966Util.getCmdPacket(208,
				4, 0, null);
		int length = deviceWrite(cmd);
		if (length != cmd.length) {
			ercode = -1;
		}
		return ercode;
	}
	
	public int deviceInit() {
		if (DEBUG) Log.d(TAG, "deviceInit");
		return sendNeedAckCmd(198, 0x08, 
				UE966Util.INIT_PARAMS, 100);
	}
	
	/**
	 * Raw reply to opcode 163; the four getters below each fetch it again and parse it.
	 */
	public byte[] getRevision() {
		if (DEBUG) Log.d(TAG, "getRevision");
		return sendRequestCmd(163, 0, null, 100);
	}
	
	/**
	 * Takes field 0 only when parsing yields exactly four fields, and returns null otherwise or
	 * when there is no reply.
	 */
	public String getSwRevision() {
		String swRvsn = null;
		byte[] rvsnData = getRevision();
		String[] rvsnDatas = null;
		if (rvsnData != null) {
			rvsnDatas = UE966Util.parseReplyRevision(rvsnData);
		}
		if (rvsnDatas != null && 4 == rvsnDatas.length) {
			swRvsn = rvsnDatas[0];
		}
		
		if (DEBUG) Log.d(TAG, "getSwRevision: " + swRvsn);
		
		return swRvsn;
	}
	
	/**
	 * Field 1 of the four-field parse; each call sends a new revision request.
	 */
	public String getBoardType() {
		String boardType = null;
		byte[] rvsnData = getRevision();
		String[] rvsnDatas = null;
		if (rvsnData != null) {
			rvsnDatas = UE966Util.parseReplyRevision(rvsnData);
		}
		if (rvsnDatas != null && 4 == rvsnDatas.length) {
			boardType = rvsnDatas[1];
		}
		
		if (DEBUG) Log.d(TAG, "getBoardType: " + boardType);
		
		return boardType;
	}
	
	/**
	 * Field 2 of the four-field parse, with null on a missing or malformed reply.
	 */
	public String getScannerId() {
		String scanId = null;
		byte[] rvsnData = getRevision();
		String[] rvsnDatas = null;
		if (rvsnData != null) {
			rvsnDatas = UE966Util.parseReplyRevision(rvsnData);
		}
		if (rvsnDatas != null && 4 == rvsnDatas.length) {
			scanId = rvsnDatas[2];
		}
		
		if (DEBUG) Log.d(TAG, "getScannerId: " + scanId);
		
		return scanId;
	}
	
	/**
	 * Field 3 of the four-field parse, with null on a missing or malformed reply.
	 */
	public String getPgmChksum() {
		String pgmChksum = null;
		byte[] rvsnData = getRevision();
		String[] rvsnDatas = null;
		if (rvsnData != null) {
			rvsnDatas = UE966Util.parseReplyRevision(rvsnData);
		}
		if (rvsnDatas != null && 4 == rvsnDatas.length) {
			pgmChksum = rvsnDatas[3];
		}
		
		if (DEBUG) Log.d(TAG, "getPgmChksum: " + pgmChksum);
		
		return pgmChksum;
	}
}
