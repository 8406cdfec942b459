/*
 * Drives a serial-attached module through two control pins on a misc device, and through command,
 * acknowledgement and data packets on a tty, with the packet layout handled by AS60xUtil. Enabling
 * powers the module and probes baud rates until a template-count query answers. It then reads an
 * info page whose parameters supply the chip address and data packet size used afterwards. Every
 * command goes through sendCmd, which flushes stale input, writes and reads one acknowledgement.
 * sendActionCmd reduces that to a result code. sendAckDataCmd and sendWithDataCmd add data packets
 * after a zero code.
 */
package com.cydaza.as60x;

import android.util.Log;

import com.cydaza.OdmUtil;
import com.cydaza.as60x.AS60xUtil.EnrolRet;
import com.cydaza.as60x.AS60xUtil.IdentifyRet;
import com.cydaza.as60x.AS60xUtil.MatchRet;
import com.cydaza.as60x.AS60xUtil.SearchRet;
import com.cydaza.as60x.AS60xUtil.SysInfo;
import com.cydaza.as60x.AS60xUtil.SysPara;
import com.cydaza.misc.MiscDevice;
import com.cydaza.tty.TtyDevice;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class AS60xDevice {

	private static final String TAG = "AS60xDevice";
	private static final boolean DEBUG = true;

	/**
	 * Read loops sleep a fixed step between attempts, so a timeout divided by its step gives the
	 * attempt count. ACK_NORMAL_TIMEOUT of 2000 at 10 ms is 200 reads and ACK_QUICK_TIMEOUT of 50
	 * is only 5. READ_DATA_PACKET_MAX_TRY of 200 at 10 ms allows about 2 s per phase of one data
	 * packet.
	 */
	private static final int WAIT_DATA_PACKET_MILLIS = 10;
	private static final int SEND_PACKET_WAIT_MILLIS = 10;
	private static final int READ_DATA_PACKET_MAX_TRY = 200;
	private static final int ACK_NORMAL_TIMEOUT = 2000;
	private static final int WAIT_ACK_MILLIS = 10;
	private static final int ACK_QUICK_TIMEOUT = 50;
	private static final int HW_INIT_MILLIS = 200;
	private static final int HW_DEBOUNCE_MILLIS = 1;
	private static final int RESET_MILLIS = 5;

	/**
	 * mEnabled tracks the power state set by deviceEnable and deviceDisable, and mOpened tracks
	 * whether the tty is open. The two are independent, so the port can stay open while power is
	 * off.
	 */
	private boolean mEnabled = false;
	private boolean mOpened = false;
	private MiscDevice mMiscDev;
	private TtyDevice mTtyDev;
	/**
	 * Chip address placed in every outgoing packet. It stays -1 until deviceInit parses system
	 * parameters, so the baud probe and the first info page read go out with -1.
	 */
	private int mIcAddr = -1;
	/**
	 * Current or last requested line speed. deviceOpen compares against it to decide whether to
	 * reopen, and checkBaudRate overwrites it, with 0 when no probed rate answered.
	 */
	private int mBaudRate = 57600;
	private boolean mReadBlock = false;
	/**
	 * Cached result of the info page read in deviceInit; only deviceInit assigns it, and every
	 * getter below falls back to a default while it is null.
	 */
	private SysInfo mSysInfo;

	/**
	 * Nothing is powered or probed here; deviceEnable does that.
	 */
	public AS60xDevice(String ttyDev) {
		mMiscDev = new MiscDevice("/dev/as602ctl", 77);
		mTtyDev = new TtyDevice(ttyDev);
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
	 * Powers on and initialises only when not already enabled; a second call sends nothing and
	 * returns false because ret keeps -1. deviceInit opens the port itself while probing.
	 */
	public boolean deviceEnable() {
		int ret = -1;

		if (!mEnabled) {
			ret = powerOn();
			if (ret == 0) {
				mEnabled = true;
				deviceInit();
			}
		}

		return ret == 0 ? true : false;
	}

	/**
	 * Returns false when already disabled. The tty is left open, so deviceClose is a separate
	 * call.
	 */
	public boolean deviceDisable() {
		int ret = -1;

		if (mEnabled) {
			ret = powerOff();
			if (ret == 0) {
				mEnabled = false;
			}
		}

		return ret == 0 ? true : false;
	}

	/**
	 * Asks for the valid template count up to four times, each with the quick timeout. Any
	 * non-negative count means the module answered at the current rate.
	 */
	private boolean handshake() {
		int num = -1;
		int i;

		for (i = 0; i < 4; i++) {
			num = this.doValidTempleteNum();
			if (num >= 0) {
				break;
			}
		}

		return num >= 0 ? true : false;
	}

	/**
	 * Tries rates fastest first, reopening the port at each through deviceOpen, and stops at the
	 * first that handshakes. A module at 57600, for example, fails at 460800 and 115200 first.
	 * Returns 0 when none answers, with the port left at the last rate tried.
	 */
	private int checkBaudRate() {
		int[] testRate = { 460800, 115200, 57600 };

		int deviceRate = 0;
		for (int rate : testRate) {
			this.deviceOpen(rate, mReadBlock);
			if (this.handshake()) {
				deviceRate = rate;
				break;
			}
		}

		return deviceRate;
	}

	/**
	 * The baud probe runs before the info page read because that read needs a working link.
	 * mIcAddr is replaced only when parsed parameters exist, so on failure later commands keep the
	 * previous address.
	 */
	private void deviceInit() {

		mBaudRate = checkBaudRate();
		mSysInfo = this.readSysInfo();

		if (mSysInfo != null && mSysInfo.mSysPara != null) {
			mIcAddr = mSysInfo.mSysPara.mIcAddr;
		}
	}

	/**
	 * Reuses the open descriptor when speed and blocking mode match; otherwise it closes, records
	 * the new settings and reopens. Settings are stored even if ttyOpen fails. Only a descriptor
	 * above 0 sets mOpened, so 0 or a negative value is returned without it.
	 */
	public int deviceOpen(int rate, boolean readblock) {
		int fd;

		if (mBaudRate == rate && mReadBlock == readblock && isOpened()) {
			fd = mTtyDev.getFd();
		} else {
			if (isOpened()) {
				closeIfOpen();
			}

			if (mBaudRate != rate) {
				mBaudRate = rate;
			}

			if (mReadBlock != readblock) {
				mReadBlock = readblock;
			}

			fd = mTtyDev.ttyOpen();
			if (fd > 0) {
				mTtyDev.ttyInit(rate, 8, 2, 0, readblock);
				mOpened = true;
			}
		}

		return fd;
	}

	public int deviceOpen(boolean readblock) {
		return deviceOpen(mBaudRate, readblock);
	}

	public int deviceOpen() {
		return deviceOpen(mBaudRate, mReadBlock);
	}

	private void closeIfOpen() {
		if (isOpened()) {
			deviceClose();
		}
	}

	/**
	 * Returns -1 when nothing was open; mOpened is cleared whatever ttyClose reports.
	 */
	public int deviceClose() {
		int ret = -1;

		if (mOpened) {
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

	public int getBaudRate() {
		return mBaudRate;
	}

	/**
	 * Pulses control pin 0 low for RESET_MILLIS and then back high. If driving it low fails, the
	 * pin is not raised and that error is returned.
	 */
	public int hwReset() {
		int ret;

		ret = mMiscDev.setPinLow(0);
		if (ret == 0) {
			OdmUtil.delayms(RESET_MILLIS);
			ret = mMiscDev.setPinHigh(0);
		}

		return ret;
	}

	/**
	 * Raises pin 1, then pin 0, waits to debounce, pulses a reset and waits HW_INIT_MILLIS before
	 * any command. The reset's own result is ignored; the code returned is that of pin 1 if it
	 * failed, else that of pin 0.
	 */
	private int powerOn() {
		int ret;

		ret = mMiscDev.setPinHigh(1);
		if (ret == 0) {
			ret = mMiscDev.setPinHigh(0);

			OdmUtil.delayms(HW_DEBOUNCE_MILLIS);
			hwReset();
			OdmUtil.delayms(HW_INIT_MILLIS);
		}

		return ret;
	}

	/**
	 * Pin 0 is only dropped when dropping pin 1 succeeded.
	 */
	private int powerOff() {
		int ret;

		ret = mMiscDev.setPinLow(1);
		if (ret == 0) {
			ret = mMiscDev.setPinLow(0);
		}

		return ret;
	}

	/**
	 * Drains unread input in 265-byte reads until one comes back short, so stale bytes from an
	 * earlier exchange are not taken as the next acknowledgement.
	 */
	public void cleanReadCache() {
		byte[] readBuf = new byte[265];
		int readRet;
		do {
			readRet = this.deviceRead(readBuf);
			if ((readRet > 0) && AS60xDevice.DEBUG)
				Log.w(TAG, "skip read cache data, length: " + readRet);
		} while (readRet == readBuf.length);
	}

	public SysPara getSysPara() {
		return mSysInfo == null ? null : mSysInfo.mSysPara;
	}

	public SysInfo getSysInfo() {
		return mSysInfo;
	}

	/**
	 * Returns -1 when either the info or its parsed parameters are missing; getDatabaseSize and
	 * getSecurityLevel follow the same rule.
	 */
	public int getSensorType() {
		return mSysInfo != null && mSysInfo.mSysPara != null ? mSysInfo.mSysPara.mSensorType
				: -1;
	}

	public String getSensorName() {
		return mSysInfo == null ? null : mSysInfo.mSensorName;
	}

	public int getDatabaseSize() {
		return mSysInfo != null && mSysInfo.mSysPara != null ? mSysInfo.mSysPara.mDatabaseSize
				: -1;
	}

	public int getSecurityLevel() {
		return mSysInfo != null && mSysInfo.mSysPara != null ? mSysInfo.mSysPara.mSecurityLevel
				: -1;
	}

	/**
	 * Falls back to 32 before any info is cached, so on first enable the info page itself is
	 * fetched in 32-byte data packets.
	 */
	public int getDataSize() {
		return mSysInfo != null && mSysInfo.mSysPara != null ? mSysInfo.mSysPara.mDataSize
				: 32;
	}

	public String getProductSN() {
		return mSysInfo == null ? null : mSysInfo.mProductSN;
	}

	public String getSwVersion() {
		return mSysInfo == null ? null : mSysInfo.mSoftwareVersion;
	}

	public String getManufacturer() {
		return mSysInfo == null ? null : mSysInfo.mManufacturer;
	}

	public int getIcAddr() {
		return mIcAddr;
	}

	public int getPassWord() {
		return mSysInfo == null ? 0 : mSysInfo.mPassWord;
	}

	public int getParaTableFlag() {
		return mSysInfo == null ? -1 : mSysInfo.mParaTableFlag;
	}

	/**
	 * Counts as initialised only when the flag equals 0x1234; without cached info it is false.
	 */
	public boolean isParaTableInited() {
		return (mSysInfo == null ? false : (0x1234 == mSysInfo.mParaTableFlag));
	}

	@Override
	public String toString() {
		StringBuilder infoStrBuilder = new StringBuilder();

		infoStrBuilder.append("AS60xDevice: " + "misc: " + mMiscDev.getName()
				+ ", tty: " + mTtyDev.getName() + ", fd: " + mTtyDev.getFd());
		if (mSysInfo != null) {
			infoStrBuilder.append("\n");
			infoStrBuilder.append(mSysInfo.toString());
		} else {
			infoStrBuilder.append(", SysInfo: UNKNOW");
		}
		return infoStrBuilder.toString();
	}

	/**
	 * Reads one packet in two phases, each allowed tryCnt reads with waitMillis sleeps between
	 * them. First comes the fixed 9-byte header, from which AS60xUtil gives the total length. The
	 * rest then goes into a buffer of that length that begins with the header copy. Returns null
	 * unless exactly packetLen bytes arrived, so an incomplete header, a zero length or a short
	 * body all yield null. The worst case waits about 2 × tryCnt × waitMillis.
	 */
	public byte[] readPacket(int tryCnt, int waitMillis) {

		int readRet;
		int packetLen = 0;
		byte[] readBuf = null;

		byte[] headerBuf = new byte[9];
		int readPos = 0;
		int i;

		for (i = 0; i < tryCnt; i++) {
			readRet = this.deviceRead(headerBuf, readPos, headerBuf.length
					- readPos);
			if (readRet > 0) {
				// drop leading garbage when a header token starts inside the new chunk
				if (!AS60xUtil.startWithHeaderToken(headerBuf, 0, readPos
						+ readRet)
						&& AS60xUtil.startWithHeaderToken(headerBuf, readPos,
								readRet)) {

					Log.w(TAG, "geting header, skip invalid data length: "
							+ readPos);
					// Moves the new chunk to the front. With 4 held bytes and 5 new ones that
					// begin a header, readPos becomes 5 and the 4 old bytes are dropped.
					byte[] data = Arrays.copyOfRange(headerBuf, readPos, readPos + readRet);
					System.arraycopy(data, 0, headerBuf, 0, readRet);

					readPos = 0;
					readPos += readRet;
				} else {
					readPos += readRet;
				}
			}

			// Once the header is complete its length is taken and header reading stops. Otherwise
			// it sleeps before the next attempt, even after a read that returned nothing.
			if (readPos == headerBuf.length) {
				packetLen = AS60xUtil.getPacketLength(headerBuf);
				break;
			} else {
				OdmUtil.delayms(waitMillis);
			}
		}

		if (packetLen > 0) {
			readBuf = new byte[packetLen];

			System.arraycopy(headerBuf, 0, readBuf, 0, headerBuf.length);
			readPos = headerBuf.length;

			for (i = 0; i < tryCnt; i++) {
				readRet = this.deviceRead(readBuf, readPos, readBuf.length
						- readPos);
				if (readRet > 0) {
					readPos += readRet;
				}

				if (readPos == packetLen) {
					break;
				} else {
					OdmUtil.delayms(waitMillis);
				}
			}

		} else {
			Log.e(TAG, "get packet length failed");
		}

		// Covers both a failed header and a short body, so callers only get a complete packet or
		// null.
		if (readPos != packetLen) {
			readBuf = null;
		}

		return readBuf;
	}

	/**
	 * Flushes stale input before writing so the acknowledgement read starts clean, and a partial
	 * write skips the read. The timeout becomes ackTimeout / 10 attempts per phase; 2000 ms, for
	 * example, gives 200. Returns the raw acknowledgement or null, and callers check its shape
	 * with isExpectAckPacket.
	 */
	public byte[] sendCmd(byte[] cmdPacket, int expectAckParaDataLen,
			int ackTimeout) {

		byte[] ackPacket = null;
		String cmdStr = AS60xUtil.getCmdName(cmdPacket);
		if (AS60xDevice.DEBUG)
			Log.d(TAG, "send cmd : " + cmdStr);

		this.cleanReadCache();

		if (cmdPacket.length == this.deviceWrite(cmdPacket)) {
			ackPacket = this.readPacket(ackTimeout / WAIT_ACK_MILLIS,
					WAIT_ACK_MILLIS);
		} else {
			Log.e(TAG, "send cmd packet failed!");
		}

		if (ackPacket == null) {
			Log.w(TAG, "get ack failed, cmd: " + cmdStr);
		}

		if (AS60xDevice.DEBUG)
			Log.d(TAG, "ack result code: "
					+ AS60xUtil.getResultCodeStr(ackPacket));

		return ackPacket;
	}

	public byte[] sendCmd(byte[] cmdPacket, int expectAckParaDataLen) {
		return sendCmd(cmdPacket, expectAckParaDataLen, ACK_NORMAL_TIMEOUT);
	}

	public byte[] sendCmd(int cmdType, byte[] paraData,
			int expectAckParaDataLen, int ackTimeout) {

		byte[] cmdPacket = AS60xUtil.getCmdPacket(mIcAddr, cmdType, paraData);
		return sendCmd(cmdPacket, expectAckParaDataLen, ackTimeout);
	}

	public byte[] sendCmd(int cmdType, byte[] paraData,
			int expectAckParaDataLen) {
		return sendCmd(cmdType, paraData, expectAckParaDataLen, ACK_NORMAL_TIMEOUT);
	}

	public byte[] sendCmd(int cmdType, int expectAckParaDataLen, int ackTimeout) {
		byte[] cmdPacket = AS60xUtil.getCmdPacket(mIcAddr, cmdType);
		return sendCmd(cmdPacket, expectAckParaDataLen, ackTimeout);
	}

	public byte[] sendCmd(int cmdType, int expectAckParaDataLen) {
		return sendCmd(cmdType, expectAckParaDataLen, ACK_NORMAL_TIMEOUT);
	}

	/**
	 * Gives the result code of an acknowledgement with no parameter bytes. Returns 256 when it is
	 * missing or does not match that shape.
	 */
	public int sendActionCmd(int cmdType, byte[] paraData, int ackTimeout) {
		byte[] ackPacket;
		int resultCode;

		ackPacket = this.sendCmd(cmdType, paraData, 0, ackTimeout);
		if (AS60xUtil.isExpectAckPacket(ackPacket, 0)) {
			resultCode = AS60xUtil.getResultCode(ackPacket);
		} else {
			resultCode = 256;
		}

		return resultCode;
	}

	public int sendActionCmd(int cmdType, byte[] paraData) {
		return sendActionCmd(cmdType, paraData, ACK_NORMAL_TIMEOUT);
	}

	public int sendActionCmd(int cmdType, int ackTimeout) {
		return sendActionCmd(cmdType, null, ackTimeout);
	}

	public int sendActionCmd(int cmdType) {
		return sendActionCmd(cmdType, null, ACK_NORMAL_TIMEOUT);
	}

	/**
	 * After the command's code is 0, collects data packets into a buffer of ackDataLen bytes. The
	 * packet count is ackDataLen divided by the data size, rounded up: 512 at 32 gives 16 and 100
	 * would give 4. A failed read still uses one slot. Returns the full buffer when exactly
	 * ackDataLen bytes arrived, or a trimmed copy when type 8 came earlier. Otherwise, including
	 * when the command fails, it returns null.
	 */
	public byte[] sendAckDataCmd(int cmdType, byte[] paraData, int ackDataLen) {
		byte[] ackData = null;
		byte[] recvPacket = null;
		boolean getLastPacket = false;
		int packetType;
		int maxDataPackets;
		int sysParaDataSize;
		int i;

		if (sendActionCmd(cmdType, paraData) == 0) {
			if (AS60xDevice.DEBUG)
				Log.d(TAG, "expect ack data len: " + ackDataLen);

			ByteBuffer byteBuffer = ByteBuffer.allocate(ackDataLen);

			sysParaDataSize = this.getDataSize();
			if (ackDataLen % sysParaDataSize == 0) {
				maxDataPackets = (ackDataLen / sysParaDataSize);
			} else {
				maxDataPackets = (ackDataLen / sysParaDataSize + 1);
			}

			for (i = 0; i < maxDataPackets; i++) {
				recvPacket = readPacket(READ_DATA_PACKET_MAX_TRY,
						WAIT_DATA_PACKET_MILLIS);
				if (recvPacket == null) {
					continue;
				}

				packetType = AS60xUtil.getPacketType(recvPacket);
				if (AS60xUtil.isDataPacket(packetType)) {
					byte[] data = AS60xUtil.getDataPacketData(recvPacket);
					if (data != null) {
						// Data beyond the remaining capacity makes put throw
						// BufferOverflowException.
						byteBuffer.put(data);
					}
				}

				// packet type 8 marks the last data packet
				if (8 == packetType) {
					getLastPacket = true;
					break;
				}
			}

			if (ackDataLen == byteBuffer.position()) {
				ackData = byteBuffer.array();
			} else if (getLastPacket) {
				ackData = Arrays.copyOf(byteBuffer.array(),
						byteBuffer.position());
			}

		}

		if (ackData == null) {
			Log.e(TAG, "get ack data failed! ");
		} else {
			if (AS60xDevice.DEBUG)
				Log.d(TAG, "total ack data length: " + ackData.length);
		}

		return ackData;
	}

	/**
	 * Sends the command first and streams data only if its code is 0. The data is cut into
	 * getDataSize pieces, and only the final one is flagged as last: 100 bytes at 32 go as 32, 32,
	 * 32 and a last 4. Empty data sends no data packet and returns 0. A short write stops the
	 * stream with 257, and a 10 ms gap follows each non-final packet.
	 */
	public int sendWithDataCmd(int cmdType, byte[] paraData, byte[] data) {
		int resultCode;

		resultCode = sendActionCmd(cmdType, paraData);
		if (resultCode == 0) {
			int dataPacketLen;
			boolean isLastData;
			int leftLen;
			int sysParaDataSize = this.getDataSize();

			for (int pos = 0; pos < data.length;) {
				leftLen = data.length - pos;
				if (leftLen > sysParaDataSize) {
					dataPacketLen = sysParaDataSize;
					isLastData = false;
				} else {
					dataPacketLen = leftLen;
					isLastData = true;
				}

				byte[] dataPacket = AS60xUtil.getDataPacket(mIcAddr, data, pos,
						dataPacketLen, isLastData);
				int writeRet = this.deviceWrite(dataPacket);
				pos += dataPacketLen;

				if (writeRet != dataPacket.length) {
					Log.e(TAG, "write data packet failed, writeRet: " + writeRet);
					resultCode = 257;
					break;
				} else if (!isLastData) {
					OdmUtil.delayms(SEND_PACKET_WAIT_MILLIS);
				}
			}
		}

		if (resultCode != 0) {
			Log.e(TAG, "send with data cmd failed, cmd: "
					+ AS60xUtil.getCmdName(cmdType));
		}

		return resultCode;
	}

	public int doGetImage() {
		return sendActionCmd(1);
	}

	/**
	 * Only buffer ids 1 and 2 are accepted; anything else returns 259 without touching the port.
	 */
	public int doGenChar(int bufferId) {
		byte[] paraData;
		int resultCode;

		if (1 != bufferId && 2 != bufferId) {
			resultCode = 259;
		} else {
			paraData = new byte[1];
			OdmUtil.byteArraySetByte(paraData, bufferId, 0);
			resultCode = sendActionCmd(2, paraData);
		}

		return resultCode;
	}

	/**
	 * Expects 2 acknowledgement parameter bytes and decodes the score from them big-endian only on
	 * code 0; otherwise the score stays 0.
	 */
	public MatchRet doMatch() {
		int resultCode;
		int matchScore = 0;

		byte[] ackPacket = sendCmd(3, 2);
		if (AS60xUtil.isExpectAckPacket(ackPacket, 2)) {
			resultCode = AS60xUtil.getResultCode(ackPacket);
			if (resultCode == 0) {
				matchScore = OdmUtil.bytesToIntBe(AS60xUtil.getParaData(ackPacket), 0, 2);
			}
		} else {
			resultCode = 256;
		}

		return new MatchRet(resultCode, matchScore);
	}

	/**
	 * Five parameter bytes: buffer id at 0, then the start page as a big-endian word at 1 and the
	 * page count at 3. Page id and score are decoded from the 4-byte reply only on code 0 and stay
	 * 0 otherwise.
	 */
	public SearchRet doSearch(int bufferId, int startPage, int pageNum) {
		int resultCode;
		int pageId = 0;
		int matchScore = 0;

		byte[] paraData = new byte[5];
		OdmUtil.byteArraySetByte(paraData, bufferId, 0);
		OdmUtil.byteArraySetWordBe(paraData, startPage, 1);
		OdmUtil.byteArraySetWordBe(paraData, pageNum, 3);

		byte[] ackPacket;
		ackPacket = sendCmd(4, paraData, 4);
		if (AS60xUtil.isExpectAckPacket(ackPacket, 4)) {
			resultCode = AS60xUtil.getResultCode(ackPacket);
			if (resultCode == 0) {
				byte[] ackParaData = AS60xUtil.getParaData(ackPacket);
				pageId = OdmUtil.bytesToIntBe(ackParaData, 0, 2);
				matchScore = OdmUtil.bytesToIntBe(ackParaData, 2, 4);
			}
		} else {
			resultCode = 256;
		}

		return new SearchRet(resultCode, pageId, matchScore);
	}

	public int doRegModel() {
		return sendActionCmd(5);
	}

	/**
	 * Three parameter bytes: the buffer id, then a big-endian page word; doLoadChar uses the same
	 * layout.
	 */
	public int doStoreChar(int bufferId, int pageId) {
		byte[] paraData = new byte[3];
		OdmUtil.byteArraySetByte(paraData, bufferId, 0);
		OdmUtil.byteArraySetWordBe(paraData, pageId, 1);
		return sendActionCmd(6, paraData);
	}

	public int doLoadChar(int bufferId, int pageId) {
		byte[] paraData = new byte[3];
		OdmUtil.byteArraySetByte(paraData, bufferId, 0);
		OdmUtil.byteArraySetWordBe(paraData, pageId, 1);
		return sendActionCmd(7, paraData);
	}

	/**
	 * Transfer sizes are fixed, 512 bytes here and 73728 for the image. A shorter stream is
	 * accepted only when it ends with the last-packet type.
	 */
	public byte[] doUpChar(int bufferId) {
		byte[] paraData = new byte[1];
		OdmUtil.byteArraySetByte(paraData, bufferId, 0);
		return sendAckDataCmd(8, paraData,
				512);
	}

	/**
	 * The length of charData is not checked; it is streamed in getDataSize pieces after a zero
	 * code.
	 */
	public int doDownChar(int bufferId, byte[] charData) {
		byte[] paraData = new byte[1];
		OdmUtil.byteArraySetByte(paraData, bufferId, 0);
		return sendWithDataCmd(9, paraData, charData);
	}

	public byte[] doUpImage() {
		return sendAckDataCmd(10, null,
				73728);
	}

	public int doDownImage(byte[] imageData) {
		return sendWithDataCmd(11, null, imageData);
	}

	/**
	 * Four parameter bytes: the start page word, then the count word, both big-endian.
	 */
	public int doDeletChar(int pageId, int delCnt) {
		byte[] paraData = new byte[4];
		OdmUtil.byteArraySetWordBe(paraData, pageId, 0);
		OdmUtil.byteArraySetWordBe(paraData, delCnt, 2);

		return sendActionCmd(12, paraData);
	}

	public int doEmpty() {
		return sendActionCmd(13);
	}

	/**
	 * Sends a one-byte register id and a one-byte value; the setters at the end of the class go
	 * through here.
	 */
	public int doWriteReg(int regId, int value) {
		byte[] paraData = new byte[2];
		OdmUtil.byteArraySetByte(paraData, regId, 0);
		OdmUtil.byteArraySetByte(paraData, value, 1);
		return sendActionCmd(14, paraData);
	}

	/**
	 * Parses only a 16-byte acknowledgement with code 0 and returns null otherwise. The result is
	 * not cached, so the getters keep the info page values.
	 */
	public SysPara doReadSysPara() {
		SysPara sysPara = null;
		byte[] ackPacket;

		ackPacket = sendCmd(15, 16);
		if (AS60xUtil.isExpectAckPacket(ackPacket, 16)
				&& AS60xUtil.getResultCode(ackPacket) == 0) {
			byte[] paraData = AS60xUtil.getParaData(ackPacket);
			sysPara = SysPara.parseFromParaData(paraData);
		}

		return sysPara;
	}

	/**
	 * The page id is decoded only on code 0; 256 marks a missing or malformed acknowledgement.
	 */
	public EnrolRet doEnroll() {
		int resultCode;
		int pageId = 0;
		byte[] ackPacket;

		ackPacket = sendCmd(16, 2);
		if (AS60xUtil.isExpectAckPacket(ackPacket, 2)) {
			resultCode = AS60xUtil.getResultCode(ackPacket);
			if (resultCode == 0) {
				pageId = OdmUtil.bytesToIntBe(AS60xUtil.getParaData(ackPacket), 0, 2);
			}
		} else {
			resultCode = 256;
		}

		return new EnrolRet(resultCode, pageId);
	}

	public IdentifyRet doIdentify() {
		int resultCode;
		int pageId = 0;
		int matchScore = 0;

		byte[] ackPacket = sendCmd(17, 4);
		if (AS60xUtil.isExpectAckPacket(ackPacket, 4)) {
			resultCode = AS60xUtil.getResultCode(ackPacket);
			if (resultCode == 0) {
				byte[] paraData = AS60xUtil.getParaData(ackPacket);
				pageId = OdmUtil.bytesToIntBe(paraData, 0, 2);
				matchScore = OdmUtil.bytesToIntBe(paraData, 2, 4);
			}
		} else {
			resultCode = 256;
		}

		return new IdentifyRet(resultCode, pageId, matchScore);
	}

	/**
	 * The password goes as four big-endian bytes; doVfyPwd and doSetChipAddr use the same
	 * encoding.
	 */
	public int doSetPwd(int passwd) {
		byte[] paraData = new byte[4];
		OdmUtil.byteArraySetIntBe(paraData, passwd, 0);
		return sendActionCmd(18, paraData);
	}

	public int doVfyPwd(int passwd) {
		byte[] paraData = new byte[4];
		OdmUtil.byteArraySetIntBe(paraData, passwd, 0);
		return sendActionCmd(19, paraData);
	}

	/**
	 * Uses the 50 ms quick timeout and returns 0 on any failure, so failure cannot be told apart
	 * from a returned value of 0.
	 */
	public int doGetRandomCode() {
		byte[] ackPacket = sendCmd(20, 4, ACK_QUICK_TIMEOUT);
		int randomCode = 0;

		if (AS60xUtil.isExpectAckPacket(ackPacket, 4)
				&& AS60xUtil.getResultCode(ackPacket) == 0) {
			byte[] paraData = AS60xUtil.getParaData(ackPacket);
			randomCode = OdmUtil.bytesToIntBe(paraData, 0, 4);
		}

		return randomCode;
	}

	/**
	 * Changes only the module's address. mIcAddr is not updated, so later packets keep the old
	 * address until deviceInit reads the parameters again.
	 */
	public int doSetChipAddr(int icAddr) {
		byte[] paraData = new byte[4];
		OdmUtil.byteArraySetIntBe(paraData, icAddr, 0);
		return sendActionCmd(21, paraData);
	}

	public byte[] doReadINFpage() {
		return sendAckDataCmd(22, null, 512);
	}

	/**
	 * The single parameter byte is 1 to enable and 0 to disable.
	 */
	public int doPortControl(boolean enable) {
		byte[] paraData = new byte[1];
		if (enable) {
			OdmUtil.byteArraySetByte(paraData, 1, 0);
		} else {
			OdmUtil.byteArraySetByte(paraData, 0, 0);
		}

		return sendActionCmd(23, paraData);
	}

	/**
	 * noteData must be exactly 32 bytes, else 259 is returned without sending. The parameter is
	 * the file id followed by those bytes, 33 in all.
	 */
	public int doWriteNotepad(int fileId, byte[] noteData) {
		int resultCode;
		if (null == noteData || noteData.length != 32) {
			resultCode = 259;
		} else {
			byte[] paraData = new byte[1
					+ noteData.length];
			OdmUtil.byteArraySetByte(paraData, fileId, 0);
			OdmUtil.byteArraySetBytes(paraData, noteData, 1);
			resultCode = sendActionCmd(24, paraData);
		}

		return resultCode;
	}

	/**
	 * The notepad comes back as a 32-byte data stream, not in the acknowledgement.
	 */
	public byte[] doReadNotepad(int fileId) {
		byte[] paraData = new byte[1];
		OdmUtil.byteArraySetByte(paraData, fileId, 0);
		return sendAckDataCmd(25, paraData, 32);
	}

	/**
	 * Only modes 0 and 1 are accepted; codeData is streamed after a zero code like any
	 * sendWithDataCmd transfer.
	 */
	public int doBurnCode(int mode, byte[] codeData) {
		int resultCode;
		if (mode != 0 && mode != 1) {
			resultCode = 259;
		} else {
			byte[] paraData = new byte[1];
			OdmUtil.byteArraySetByte(paraData, mode, 0);
			resultCode = sendWithDataCmd(26, paraData, codeData);
		}

		return resultCode;
	}

	/**
	 * Uses the same request and reply layout as doSearch, but page id and score default to -1
	 * rather than 0 when the search fails.
	 */
	public SearchRet doHighSpeedSearch(int bufferId, int startPage, int pageNum) {
		int resultCode;
		int pageId = -1;
		int matchScore = -1;

		byte[] paraData = new byte[5];
		OdmUtil.byteArraySetByte(paraData, bufferId, 0);
		OdmUtil.byteArraySetWordBe(paraData, startPage, 1);
		OdmUtil.byteArraySetWordBe(paraData, pageNum, 3);

		byte[] ackPacket = sendCmd(27, paraData, 4);
		if (AS60xUtil.isExpectAckPacket(ackPacket, 4)) {
			resultCode = AS60xUtil.getResultCode(ackPacket);
			if (resultCode == 0) {
				byte[] ackParaData = AS60xUtil.getParaData(ackPacket);
				pageId = OdmUtil.bytesToIntBe(ackParaData, 0, 2);
				matchScore = OdmUtil.bytesToIntBe(ackParaData, 2, 4);
			}
		} else {
			resultCode = 256;
		}

		return new SearchRet(resultCode, pageId, matchScore);
	}

	public int doGenBinImage(int binImgType) {
		byte[] paraData = new byte[1];
		OdmUtil.byteArraySetByte(paraData, binImgType, 0);

		return sendActionCmd(28, paraData);
	}

	/**
	 * Returns the count on code 0 and -1 for every failure, including a missing acknowledgement;
	 * handshake relies on that sign. The quick timeout makes a probe at a wrong baud rate fail
	 * fast.
	 */
	public int doValidTempleteNum() {
		int validNum = 0;
		int resultCode;

		byte[] ackPacket = sendCmd(29, 2, ACK_QUICK_TIMEOUT);
		if (AS60xUtil.isExpectAckPacket(ackPacket, 2)) {
			resultCode = AS60xUtil.getResultCode(ackPacket);
			if (resultCode == 0) {
				validNum = OdmUtil.bytesToIntBe(AS60xUtil.getParaData(ackPacket), 0, 2);
			}
		} else {
			resultCode = 256;
		}

		if (resultCode != 0) {
			validNum = -1;
		}

		return validNum;
	}

	/**
	 * Sends pin id and status bytes and expects a 1-byte reply; only the result code is returned.
	 */
	public int doUserGPIOCommand(int gpioPinId, int status) {
		byte[] paraData = new byte[2];
		OdmUtil.byteArraySetByte(paraData, gpioPinId, 0);
		OdmUtil.byteArraySetByte(paraData, status, 1);

		int resultCode;
		int gpioStatus;
		byte[] ackPacket = sendCmd(30, paraData,
				1);
		if (AS60xUtil.isExpectAckPacket(ackPacket,
				1)) {
			resultCode = AS60xUtil.getResultCode(ackPacket);
			if (resultCode == 0) {
				byte[] ackParaData = AS60xUtil.getParaData(ackPacket);
				gpioStatus = ((int) ackParaData[0] & 0x000000FF);
			}
		} else {
			resultCode = 256;
		}

		return resultCode;
	}

	/**
	 * Only table ids 0 to 3 are sent; others return null at once. The 32 index bytes come straight
	 * from the acknowledgement parameters.
	 */
	public byte[] doReadIndexTable(int tableId) {
		byte[] indexData = null;
		if (tableId >= 0 && tableId <= 3) {
			byte[] paraData = new byte[1];
			OdmUtil.byteArraySetByte(paraData, tableId, 0);
			byte[] ackPacket = sendCmd(31, paraData, 32);
			if (AS60xUtil.isExpectAckPacket(ackPacket, 32)
					&& AS60xUtil.getResultCode(ackPacket) == 0) {
				indexData = AS60xUtil.getParaData(ackPacket);
			}
		}

		return indexData;
	}

	/**
	 * Passes the page, null when the read failed, to the parser and does not update the cached
	 * info.
	 */
	public SysInfo readSysInfo() {
		byte[] infoData = doReadINFpage();
		return SysInfo.parseFromINFPage(infoData);
	}

	/**
	 * Burns 512 zero bytes in mode 1, which at 32-byte packets is 16 data packets.
	 */
	public int eraseFlash() {
		int resultCode;
		byte[] pageData = new byte[512];
		resultCode = doBurnCode(1, pageData);
		return resultCode;
	}

	/**
	 * Register 4 takes the rate in units of 9600: 115200 becomes 12 and 57600 becomes 6. Only the
	 * module register changes. mBaudRate and the open port keep the old rate until deviceOpen is
	 * called with the new one.
	 */
	public int setBaudRate(int rate) {
		int resultCode;
		if (rate % 9600 == 0 && rate <= 921600) {
			resultCode = this.doWriteReg(4, rate / 9600);
		} else {
			resultCode = 259;
		}

		return resultCode;
	}

	/**
	 * Levels 1 to 5 go to register 5; others return 259 without sending.
	 */
	public int setCmpLevel(int level) {
		int resultCode;
		if (level >= 1 && level <= 5) {
			resultCode = this.doWriteReg(5, level);
		} else {
			resultCode = 259;
		}

		return resultCode;
	}

	/**
	 * Values 0 to 3 go to register 6. The cached info is not refreshed, so getDataSize and
	 * transfer chunking keep the old packet size until deviceInit runs again.
	 */
	public int setDataSize(int size) {
		int resultCode;
		if (size >= 0 && size <= 3) {
			resultCode = this.doWriteReg(6, size);
		} else {
			resultCode = 259;
		}

		return resultCode;
	}
}
