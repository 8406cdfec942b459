package com.cydaza.em3900;

import android.util.Log;

import com.cydaza.OdmUtil;
import com.cydaza.misc.MiscDevice;
import com.cydaza.tty.TtyDevice;

public class EM3900Device {
	private final static String TAG = "EM3900Device";
	private final static boolean DEBUG = true;

	private int mFd = -1;
	private boolean mEnabled = false;
	private boolean mOpened = false;
	private boolean mReadBlock = false;

	private int mBaudRate = -1;

	private MiscDevice mMiscDevice = new MiscDevice("/dev/SE955_MISC", 163);
	
	private TtyDevice mTtyDev;

	private static final int trigger_tdbt = 1;		// Debounce Time after trigger
	private static final int powerup_tehpm = 10; 		// time ms 
	private static final int wakeup_taldl = 8; 	// Wake time to short pin HIGH
	private static final int wakeup_tdlgl = 10; 	// Wake time short pin LOW to force panel active LOW. 
	private static final int beeper_fblht = 1220; // Beep Duration
	private static final int beeper_tbtw = 120; 	// Beep delay time
	private static final int trigger_tghtw = 30; // control trigger time
	private static final int trigger_tglwl = 10; 	// control trigger delay

	public EM3900Device(String ttyDev) {
		mTtyDev = new TtyDevice(ttyDev);
	}

	//==================public api start===========================
	public boolean isEnabled() {
		return mEnabled;
	}

	public boolean isOpened() {
		return mOpened;
	}

	public boolean isReadBlock() {
		return mReadBlock;
	}

	public boolean deviceEnable() {
		int ret = -1;
		if (false == mEnabled) {
			ret = powerOn();
			// Waits 300 ms after power-up before probing, even when power-up failed. Returns false
			// if already enabled, since ret stays -1.
			OdmUtil.delayms(300);
			if (0 == ret) {
				mEnabled = true;
				// After detection the port stays open at the found rate. If detection fails,
				// mBaudRate becomes -1, and the no-argument deviceOpen overloads would then open
				// with -1.
				mBaudRate = checkBaudRate();
			}
		}
		return ret == 0 ? true : false;
	}

	public boolean deviceDisable() {
		int ret = -1;
		// Returns false when already disabled.
		if (true == mEnabled) {
			ret = powerOff();
			if (0 == ret) {
				mEnabled = false;
			}
		}
		return ret == 0 ? true : false;
	}

	public int deviceOpen(int baudRate, boolean readBlock) {
		int fd = -1;
		// The open port is reused only when rate, block mode and open state all match. Any
		// difference closes the port and reopens it. An fd of 0 counts as failure.
		if ((baudRate == mBaudRate) && (mReadBlock == readBlock) && isOpened()) {
			fd = mTtyDev.getFd();
		} else {
			if (isOpened()) {
				closeIfOpen();
			}
			// mBaudRate and mReadBlock are updated even if the open below fails.
			if (mBaudRate != baudRate)
				mBaudRate = baudRate;
			if (mReadBlock != readBlock)
				mReadBlock = readBlock;
			fd = mTtyDev.ttyOpen();
			if (fd > 0) {
				mTtyDev.ttyInit(baudRate, 8, 2, 0, readBlock);
				mOpened = true;
			}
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

	private void closeIfOpen() {
		if (isOpened()) {
			deviceClose();
		}
	}

	public int deviceClose() {
		int ret = -1;
		if (mOpened) {
			// mOpened is cleared even if the close fails. Returns -1 when the port was not open.
			ret = mTtyDev.ttyClose();
			mOpened = false;
		}
		return ret;
	}

	public int deviceRead(byte[] readBuf) {
		return mTtyDev.ttyRead(readBuf);
	}

	public int deviceRead(byte[] readBuf, int bufLen) {
		return mTtyDev.ttyRead(readBuf, bufLen);
	}

	public int deviceRead(byte[] readBuf, int offset, int bufLen) {
		return mTtyDev.ttyRead(readBuf, offset, bufLen);
	}

	public int deviceWrite(byte[] data) {
		return deviceWrite(data, 0, data.length);
	}

	public int deviceWrite(byte[] data, int dataLen) {
		return deviceWrite(data, 0, dataLen);
	}

	public int deviceWrite(byte[] data, int offset, int dataLen) {
		return mTtyDev.ttyWrite(data, offset, dataLen);
	}

	public int getCurrentBaudRate() {
		return mBaudRate;
	}

	public boolean setSerialRate(int baudRate) {
		// Closing first forces deviceOpen to reopen at the new rate.
		closeIfOpen();
		int fd = deviceOpen(baudRate);
		return fd > 0;
	}
	
	public int convertRate(int em3900BaudRate) {
		// This local shadows the field, so converting never changes the current rate. Codes
		// outside 0xD0..0xD8 give -1.
		int mBaudRate;
		switch (em3900BaudRate) {
		case 0xd0:
			mBaudRate = 1200;
			break;
		case 0xd1:
			mBaudRate = 2400;
			break;
		case 0xd2:
			mBaudRate = 4800;
			break;
		case 0xd3:
			mBaudRate = 9600;
			break;
		case 0xd4:
			mBaudRate = 14400;
			break;
		case 0xd5:
			mBaudRate = 19200;
			break;
		case 0xd6:
			mBaudRate = 38400;
			break;
		case 0xd7:
			mBaudRate = 57600;
			break;
		case 0xd8:
			mBaudRate = 115200;
			break;
		default:
			mBaudRate = -1;
		}
		return mBaudRate;
	}
	
	public int convertRate(byte[] em3900BaudRate) {
		int mBaudRate = -1;
		// Exactly two bytes are required; any other length, or no table match, gives -1.
		if (em3900BaudRate.length != 2) {
			return mBaudRate;
		}
		if ((em3900BaudRate[0] == EM3900Util.BaudRate_CheckData_1200[0])
				&& (em3900BaudRate[1] == EM3900Util.BaudRate_CheckData_1200[1])) {
			mBaudRate = 1200;
		} else if ((em3900BaudRate[0] == EM3900Util.BaudRate_CheckData_2400[0])
				&& (em3900BaudRate[1] == EM3900Util.BaudRate_CheckData_2400[1])) {
			mBaudRate = 2400;
		} else if ((em3900BaudRate[0] == EM3900Util.BaudRate_CheckData_4800[0])
				&& (em3900BaudRate[1] == EM3900Util.BaudRate_CheckData_4800[1])) {
			mBaudRate = 4800;
		} else if ((em3900BaudRate[0] == EM3900Util.BaudRate_CheckData_9600[0])
				&& (em3900BaudRate[1] == EM3900Util.BaudRate_CheckData_9600[1])) {
			mBaudRate = 9600;
		} else if ((em3900BaudRate[0] == EM3900Util.BaudRate_CheckData_14400[0])
				&& (em3900BaudRate[1] == EM3900Util.BaudRate_CheckData_14400[1])) {
			mBaudRate = 14400;
		} else if ((em3900BaudRate[0] == EM3900Util.BaudRate_CheckData_19200[0])
				&& (em3900BaudRate[1] == EM3900Util.BaudRate_CheckData_19200[1])) {
			mBaudRate = 19200;
		} else if ((em3900BaudRate[0] == EM3900Util.BaudRate_CheckData_38400[0])
				&& (em3900BaudRate[1] == EM3900Util.BaudRate_CheckData_38400[1])) {
			mBaudRate = 38400;
		} else if ((em3900BaudRate[0] == EM3900Util.BaudRate_CheckData_57600[0])
				&& (em3900BaudRate[1] == EM3900Util.BaudRate_CheckData_57600[1])) {
			mBaudRate = 57600;
		} else if ((em3900BaudRate[0] == EM3900Util.BaudRate_CheckData_115200[0])
				&& (em3900BaudRate[1] == EM3900Util.BaudRate_CheckData_115200[1])) {
			mBaudRate = 115200;
		}
		return mBaudRate;
	}
	
	/**
	 * Probes the listed rates in order and tries each up to 3 times, 100 ms apart. On a match the
	 * port is reopened and left open at that rate. If nothing matches, the port ends closed and -1
	 * is returned. deviceOpen overwrites mBaudRate on every try, so 1200 and 2400 are never
	 * probed.
	 */
	public int checkBaudRate() {
		int deviceBaudRate = -1;
		int[] baudRate = new int[] { 4800, 9600, 14400, 19200, 38400, 57600, 115200 };
		for (int i = 0; i < baudRate.length; i++) {
			if (this.deviceOpen(baudRate[i]) > 0) {
				for(int j = 0; j < 3; j++){
					int rate = getBaudRate();
					if (baudRate[i] == rate) {
						deviceBaudRate = baudRate[i];
						break;
					}
					OdmUtil.delayms(100);
				}
				this.deviceClose();
			}
			if (deviceBaudRate > 0) {
				this.deviceOpen(deviceBaudRate);
				break;
			}
		}
		Log.d(TAG, "checkBaudRate, get rate: " + deviceBaudRate);
		return deviceBaudRate;
	}
	
	public int checkBaudRate(int baudRate) {
		int deviceBaudRate = -1;
		if (this.deviceOpen(baudRate) > 0) {
			for(int j = 0; j < 3; j++){
				int rate = getBaudRate();
				if (baudRate == rate) {
					deviceBaudRate = baudRate;
					break;
				}
				OdmUtil.delayms(100);
			}
			this.deviceClose();
		}
		if (deviceBaudRate > 0) {
			this.deviceOpen(deviceBaudRate);
		}
		Log.d(TAG, "checkBaudRate, get rate: " + deviceBaudRate);
		return deviceBaudRate;
	}

	// ===========================public api end===============================
	private int powerOn() {
		// Only pin 1's result decides success; the results for pins 0 and 4 are ignored.
		mMiscDevice.setPinHigh(0);
		int ret = mMiscDevice.setPinHigh(1);
		mMiscDevice.setPinLow(4);
		return ret;
	}

	private int powerOff() {
		mMiscDevice.setPinLow(0);
		int ret = mMiscDevice.setPinLow(1);
		mMiscDevice.setPinLow(4);
		return ret;
	}

	/**
	 * Pin 4 is pulsed high for trigger_tdbt ms, held low for 2000 ms, then returned high. The call
	 * blocks for about 2 s.
	 */
	public void doHwTrigger() {
		mMiscDevice.setPinHigh(4);
		OdmUtil.delayms(trigger_tdbt);
		mMiscDevice.setPinLow(4);
		OdmUtil.delayms(2000);
		mMiscDevice.setPinHigh(4);
		OdmUtil.delayms(trigger_tghtw);
	}

	public void cleanReadCache() {
		byte readBuf[] = new byte[258];
		int readRet;
		// Reading continues only while a read fills the whole 258-byte buffer. Any shorter result,
		// including 0 or an error, ends the flush.
		do {
			readRet = this.deviceRead(readBuf);
			if (readRet > 0) {
				Log.w(TAG, "skip read cache data, length: " + readRet);
			}
		} while (readRet == readBuf.length);
	}
	
	/**
	 * send a param cmd to EM3900_Device, then get device response
	 * @param cmd : the 2-byte param number.
	 * @param code : packet type, 7 reads a specific parameter, 8 sets a specific parameter.
	 * @param data : if code is 8, data is the new parameter value. if code is 7, data is the read parameter length
	 * @param ackWaitMillis : wait for EM3900 back milliseconds.
	 * */
	public byte[] sendRequestCmd(byte[] cmd, int code, byte[] data, int ackWaitMillis) {
		byte dataBuf[] = null;
		// Stale bytes are flushed first so the single read after the fixed delay holds only this
		// command's reply. The reply is trimmed to the bytes read, or null if none arrived.
		cleanReadCache();
		byte cmdPacket[] = EM3900Util.getCmdPacket(cmd, code, data);
		this.deviceWrite(cmdPacket);
		OdmUtil.delayms(ackWaitMillis);
		byte readBuf[] = new byte[258];
		int readRet = this.deviceRead(readBuf);
		if (readRet > 0) {
			dataBuf = new byte[readRet];
			System.arraycopy(readBuf, 0, dataBuf, 0, readRet);
		}
		return dataBuf;
	}
	
	/**
	 * send a param cmd to EM3900_Device. 
	 * Only a response with packet type code 0 (common ack)
	 * means the cmd has been executed.
	 * @param cmd : the 2-byte param number.
	 * @param code : packet type, 7 reads a specific parameter, 8 sets a specific parameter.
	 * @param data : if code is 8, data is the new parameter value. if code is 7, data is the read parameter length
	 * @param ackWaitMillis : wait for EM3900 back milliseconds.
	 * @return 0 on ack, -1 otherwise
	 * */
	public int sendNeedAckCmd(byte[] cmd, int code, byte[] data,  int ackWaitMillis) {
		int ret;
		cleanReadCache();
		byte cmdPacket[] = EM3900Util.getCmdPacket(cmd, code, data);
		this.deviceWrite(cmdPacket);
		OdmUtil.delayms(ackWaitMillis);
		// Only the first 7 bytes are read; anything beyond stays for the next flush.
		byte[] cmdAck = new byte[7];
		int ackRet = this.deviceRead(cmdAck);
		if ((ackRet > 0) && (EM3900Util.getPacketTypeCode(cmdAck) == 0)) {
			ret = 0;
		} else {
			ret = -1;
		}
		return ret;
	}
	
	/**
	 * send the appropriate paramNumData to EM3900_Device to get current param, return the param data byte[]
	 * @param paramNumData: the param number, 2 Bytes
	 * @param ackWaitMillis : wait for EM3900 back milliseconds.
	 * @return the response packet, or null if nothing was read
	 * */
	public byte[] getParam(byte[] paramNumData, int ackWaitMillis) {
		byte[] cmd = paramNumData;
		int code = 7;
		byte paramLength = 01;
		byte[] data = new byte[] { paramLength };
		return sendRequestCmd(cmd, code, data, ackWaitMillis);
	}
	
	/**
	 * send the appropriate paramNumData to EM3900_Device to get current param, return the param data byte[]
	 * @param paramNumData: the param number, 2 Bytes
	 * @return the response packet, or null if nothing was read
	 * */
	public byte[] getParam(byte[] paramNumData) {
		return getParam(paramNumData, 100);
	}
	
	/**
	 * send the appropriate param number to EM3900_Device to get current param, return the param data byte[]
	 * @param paramNum: the low byte of the param number
	 * @param ackWaitMillis : wait for EM3900 back milliseconds.
	 * @return the response packet, or null if nothing was read
	 * */
	public byte[] getParam(int paramNum, int ackWaitMillis) {
		// Only the low 8 bits of paramNum are used and the high byte is always 0. For example, 217
		// is sent as { 0x00, 0xD9 }.
		byte lowData = (byte) paramNum;
		byte[] cmd = new byte[] { 00, lowData };
		return getParam(cmd, ackWaitMillis);
	}
	
	/**
	 * send the appropriate param number to EM3900_Device to get current param, return the param data byte[]
	 * @param paramNum: the low byte of the param number
	 * @return the response packet, or null if nothing was read
	 * */
	public byte[] getParam(int paramNum) {
		return getParam(paramNum, 100);
	}

	/**
	 * get the wanted single param value from EM3900_Device
	 * @param paramNum: the low byte of the param number
	 * @param bitposition : bit mask of the value in this param, 255 for the whole byte
	 * @return current param value in this bit position
	 * */
	public int getSingleParam(int paramNum, int bitposition) {
		int value = -1;
		byte[] paramData = getParam(paramNum, 100);
		if (paramData != null && EM3900Util.isValidPacket(paramData)) {
			if (EM3900Util.getPacketTypeCode(paramData) == 0) {
				// Byte 4 of a response holds the parameter value. The mask is applied but not
				// shifted: byte 0x5B with mask 0x0C gives 0x08, not 2.
				value = paramData[4] & 0xFF;
				if (255 != bitposition) {
					value = value & bitposition;
				}
			}
		}
		return value;
	}
	
	/**
	 * set the wanted single param value in EM3900_Device
	 * @param paramNum: the low byte of the param number
	 * @param bitposition : bit mask of the value in this param, 255 for the whole byte
	 * @param value : new value parameter want to be in this bit position
	 * @return if 0, means success, if -1, means failed
	 * */
	public int setSingleParam(int paramNum, int bitposition, int value) {
		int ret = -1;
		byte[] paramData;
		// A partial mask needs a read-modify-write so the other bits of the byte are kept. It
		// takes two round trips, and a failed read means nothing is written. A mask of 255 writes
		// the whole byte without reading first.
		if (255 != bitposition) {
			paramData = getParam(paramNum, 100);
			if (paramData != null && EM3900Util.isValidPacket(paramData)) {
				if (EM3900Util.getPacketTypeCode(paramData) == 0) {
					int parseData = EM3900Util.parseData(paramData[4] & 0xFF, bitposition, value);
					byte lowPosition = (byte) paramNum;
					byte[] cmd = new byte[] { 00, lowPosition };
					ret = sendNeedAckCmd(cmd, 8, new byte[] { (byte) parseData }, 100);
				}
			}
		} else {
			byte lowPosition = (byte) paramNum;
			byte[] cmd = new byte[] { 00, lowPosition };
			ret = sendNeedAckCmd(cmd, 8, new byte[] { (byte) value }, 100);
		}
		return ret;
	}
	
	public int getBaudRate() {
		int rate = -1;
		byte[] cmd;
		byte lowData;
		byte[] data = new byte[1];
		lowData = 0x2A;
		cmd = new byte[] { 00, lowData };
		// Asks for 2 value bytes, which are decoded from response bytes 4 and 5.
		data[0] = 2;
		byte[] paramData = sendRequestCmd(cmd, 7, data, 100);
		if ((paramData != null) && (EM3900Util.isValidPacket(paramData))) {
			if (EM3900Util.getPacketTypeCode(paramData) == 0) {
				rate = convertRate(new byte[] { paramData[4],
						paramData[4 + 1] });
			}
		}
		Log.d(TAG, "getBaudRate rate: " + rate);
		return rate;
	}

	public int setBaudRate(int baudRate) {
		Log.d(TAG, "setBaudRate to: " + baudRate);
		int ret;
		// The argument is a device rate code (0xD0..0xD8, as decoded by convertRate(int)), not
		// bits per second. It is written to param 217. The host port keeps its old rate, so
		// setSerialRate must follow for further traffic to be understood.
		if (baudRate >= 208 && baudRate <= 216) {
			ret = setSingleParam(217, 255, baudRate);
		} else {
			Log.e(TAG, "Invalid baudRate : " + baudRate);
			ret = -1;
		}
		return ret;
	}

	public int getTriggerMode() {
		int triggerMode = -1;
		// Trigger mode is bits 0-1 of param 0, so the valid values are 0..3.
		triggerMode = getSingleParam(0, 3);
		Log.d(TAG, "getTriggerMode ret: " + triggerMode);
		return triggerMode;
	}

	public int setTriggerMode(int triggerMode) {
		Log.d(TAG, "setTriggerMode to: " + triggerMode);
		int ret;
		if (triggerMode == 0 || triggerMode == 1 || triggerMode == 2 || triggerMode == 3) {
			ret = setSingleParam(0, 3, triggerMode);
		} else {
			Log.e(TAG, "Invalid triggerMode : " + triggerMode);
			ret = -1;
		}
		return ret;
	}

	
	public int startDecode() {
		Log.d(TAG, "startDecode");
		// Sets bit 0 of param 2 through read-modify-write; stopDecode clears the same bit.
		return setSingleParam(2, 1, 1);
	}

	public int stopDecode() {
		Log.d(TAG, "stopDecode");
		return setSingleParam(2, 1, 0);
	}
}
