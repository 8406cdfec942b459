package com.cydaza.jptc;

import android.os.FileObserver;

import com.cydaza.OdmUtil;
import com.cydaza.misc.MiscDevice;
import com.cydaza.misc.MiscUtil;
import com.cydaza.tty.TtyDevice;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class JptcPrinter {
	
	private static final String TAG = "JptcPrinter";
	private static final boolean DEBUG = true;

	private MiscDevice mMiscDev;
	private TtyDevice mTtyDev;
		
	// The state files lie in the folder the setting jptc.state.dir names, /sys/class/switch unless
	// set.
	private static final String FILE_STATE_BUSY = "/printer_busy/state";
	private static final String FILE_STATE_PRINTING = "/printer_status/state";
	private static final String FILE_STATE_NOPAPER = "/printer_pape_status/state";
	
	private static final int HW_INIT_MILLIS = 100;
	private boolean mEnabled = false;
	private boolean mOpened = false;
	private int mRate = 115200;
	
	private StateBusyObserver mStateBusyObserver;
	private StatePrintingObserver mStatePrintingObserver;
	private StateNoPaperObserver mStateNoPaperObserver;
	
	public interface OnStateChangeListener {
		void onNoPaperChange(boolean nopaper);
		void onBusyChange(boolean busy);
		void onPrintingChange(boolean prting);
	}
		
	public JptcPrinter(String ttyDev, final OnStateChangeListener l) {
		
		// 忙状态观察
		String stateDir = System.getProperty("jptc.state.dir", "/sys/class/switch");
		mStateBusyObserver = new StateBusyObserver(stateDir + FILE_STATE_BUSY,l);
		mStatePrintingObserver = new StatePrintingObserver(stateDir + FILE_STATE_PRINTING,l);
		mStateNoPaperObserver = new StateNoPaperObserver(stateDir + FILE_STATE_NOPAPER,l);
		mMiscDev = new MiscDevice(MiscUtil.JPTC_MISC_DEV, MiscUtil.JPTC_MISC_IO);
		mTtyDev = new TtyDevice(ttyDev);
	}
	
	public JptcPrinter(OnStateChangeListener l) {
		this("",l);
	}
	
	/** 
	 * @return enabled true  --got device power. 
	 *                 false --lost device power. 
	 */ 
	public boolean isEnabled() {
		return mEnabled;
	}
	
	/** 
	 * @return opened true  --opened tty device. 
	 *                 false --closed tty device. 
	 */
	public boolean isOpened() {
		return mOpened;
	}
	
	private int powerOn() {
		int retVal = mMiscDev.setPinHigh(0);
		OdmUtil.delayms(HW_INIT_MILLIS);
		return retVal;
	}
	
	private int powerOff() {
		return mMiscDev.setPinLow(0);
	}
	
	/** enable printer device, include misc power on, 
	 *  register busy state notify.
	 * @return 0--success, other--fail. 
	 */
	public int deviceEnable() {
		int ret  = -1;
		if (!mEnabled) {
			ret = powerOn();
			mEnabled = (ret==0);
			mStateBusyObserver.startWatching();
			mStatePrintingObserver.startWatching();
			mStateNoPaperObserver.startWatching();
		}
		return ret;
	}
	
	/** disable printer device, include misc power off, 
	 *  unregister busy state notify.
	 * @return 0--success, other--fail. 
	 */
	public int deviceDisable() {
		int ret = -1;
		if (mEnabled) {
			ret = powerOff();
			mEnabled = (ret!=0);
			mStateBusyObserver.stopWatching();
			mStatePrintingObserver.stopWatching();
			mStateNoPaperObserver.stopWatching();
		}
		return ret;
	}
		
	/**
	 * open printer tty device, use default rate.
	 * @return -1 --open fail, other --tty fd
	 */
	public int deviceOpen() {
		return deviceOpen(mRate, false);
	}
	
	/**
	 * open printer tty device, use default rate.
	 * @param read_block = true, blocked until get data.
	 *                 false, non-blocked, return values always.
	 * @return -1 --open fail, other --tty fd
	 */
	public int deviceOpen(boolean read_block) {
		return deviceOpen(mRate, read_block);
	}
	
	/**
	 * open printer tty device.
	 * @param rate set rate
	 * @param read_block = true, blocked until get data.
	 *                 false, non-blocked, return values always.
	 * @return -1 --open fail, other --tty fd
	 */
	public int deviceOpen(int rate, boolean read_block) {
		int retVal = -1;
		mRate = rate; 
		retVal = mTtyDev.ttyOpen();
		if (retVal > 0) {
			mTtyDev.ttyInit(rate, 8, 1, 0, read_block);
			mOpened = true;
		}
		return retVal;
	}
	
	/**
	 * close printer tty device.
	 * @return 0 --success, other --fail
	 */
	public int deviceClose() {
		int retVal = -1;
		if (mOpened) {
			retVal = mTtyDev.ttyClose();
			mOpened = false;
		}
		return retVal;
	}
	
	/**
	 * read data from tty device.
	 * @param buf for rx buffer.
	 * @return -1 --read fail, other --read total bytes
	 */
	public int deviceRead(byte[] buf){
		return mTtyDev.ttyRead(buf, 0, buf.length);
	};
	
	/**
	 * read data from tty device.
	 * @param buf for rx buffer.
	 * @param len maximum length 
	 * @return -1 --read fail, other --read total bytes
	 */
	public int deviceRead(byte[] buf, int len){
		return mTtyDev.ttyRead(buf, 0, len);
	};
		
	/**
	 * read data from tty device.
	 * @param buf for rx buffer.
	 * @param index for buf index which store first byte data.
	 * @param len rx data maximum length.
	 * @return -1 --read fail, other --read total bytes
	 */
	public int deviceRead(byte[] buf, int index, int len){
		return mTtyDev.ttyRead(buf, index, len);
	};
	
	
	/**
	 * write data to tty device.
	 * @param buf for tx buffer.
	 * @return -1 --write fail, other --write total bytes
	 */
	public int deviceWrite(byte[] buf){
		return mTtyDev.ttyWrite(buf, 0, buf.length);
	};
	
	/**
	 * write data to tty device.
	 * @param buf for tx buffer.
	 * @param len maximum length
	 * @return -1 --write fail, other --write total bytes
	 */
	public int deviceWrite(byte[] buf, int len){
		return mTtyDev.ttyWrite(buf, 0, len);
	};
	
		
	/**
	 * write data to tty device.
	 * @param buf for tx buffer.
	 * @param index for buf index which store first byte data.
	 * @param len tx data maximum length.
	 * @return -1 --write fail, other --write total bytes
	 */
	public int deviceWrite(byte[] buf, int index, int len){
		return mTtyDev.ttyWrite(buf, index, len);
	};
	

	/**
	 * send printer command. 
	 * @param cmd cmd buffer. 
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int sendCmd(byte[] cmd) {
		int ret = -1;
		if (cmd.length == mTtyDev.ttyWrite(cmd)) {
			ret = 0;
		}
		return ret;
	}

	/**
	 * send printer command. 
	 * @param cmd1 cmd buffer. 
	 * @param cmd2 cmd buffer.
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int sendCmd(byte[] cmd1, byte[] cmd2) {
	    int length = cmd1.length + cmd2.length;
	    ByteBuffer cmdBuf = ByteBuffer.allocate(length);
	    cmdBuf.put(cmd1);
	    cmdBuf.put(cmd2);
		return sendCmd(cmdBuf.array());
	}

	/**
	 * send printer command. 
	 * @param cmd1 cmd buffer. 
	 * @param cmd2 cmd buffer.
	 * @param cmd3 cmd buffer.
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int sendCmd(byte[] cmd1, byte[] cmd2, byte[] cmd3) {
		int length = cmd1.length + cmd2.length + cmd3.length;
		ByteBuffer cmdBuf = ByteBuffer.allocate(length);
	    cmdBuf.put(cmd1);
	    cmdBuf.put(cmd2);
	    cmdBuf.put(cmd3);
		return sendCmd(cmdBuf.array());
	}
	
	/**
	 * send printer command. 
	 * @param cmd1 cmd buffer. 
	 * @param cmd2 cmd buffer.
	 * @param cmd3 cmd buffer.
	 * @param cmd4 cmd buffer.
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int sendCmd(byte[] cmd1, byte[] cmd2, byte[] cmd3, byte[] cmd4) {
		int length = cmd1.length + cmd2.length + cmd3.length +cmd4.length;
		ByteBuffer cmdBuf = ByteBuffer.allocate(length);
		
		cmdBuf.put(cmd1);
	    cmdBuf.put(cmd2);
	    cmdBuf.put(cmd3);
	    cmdBuf.put(cmd4);
		return sendCmd(cmdBuf.array());
	}
	/**
	 * init printer core. 
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int doInitPrinter() {
		return sendCmd(JptcUtil.CMD_ESC_AT);
	}
	
	/**
	 * to top of the form. 
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int doToTearOff() {
		return sendCmd(JptcUtil.CMD_FF);
	}

	/**
	 * to rise the paper to horizontal line which located in the varticle
	 * center of the printhead. 
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int doToLowerEdge() {
		return sendCmd(JptcUtil.CMD_SO);
	}

	/**
	 * auto line feed. 
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int doLineFeed() {
		return sendCmd(JptcUtil.CMD_LF);
	}

	/**
	 * carriage return. 
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int doCarriageReturn() {
		return sendCmd(JptcUtil.CMD_CR);
	}

	/**
	 * positive paper motion prints. 
	 * @param n       range[0 255].            
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int doPaperGoPrints(int n) {
		if ((n < 0) || (n > 255)) {
			return JptcUtil.ERR_PARAM_INVALID;
		}
				
		return sendCmd(JptcUtil.CMD_ESC_J_n, new byte[]{(byte) (n & 0xFF)});
	}

	/**
	 * positive paper motion lines. 
	 * @param n       range[0 255].            
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int doPaperGoLines(int n) {
		if ((n < 0) || (n > 255)) {
			return JptcUtil.ERR_PARAM_INVALID;
		}
		return sendCmd(JptcUtil.CMD_ESC_d_n, new byte[]{(byte) (n & 0xFF)});
	}

	/**
	 * table tab will move to the next table tab. 
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int doToNextTable() {
		return sendCmd(JptcUtil.CMD_HT);
	}

	
	private byte[] convertLength(int len, int bytes) {
		byte[] byteLen = null;
		switch (bytes) {
		case 1:
			byteLen = new byte[] { (byte) (len & 0xFF) };
			break;
		case 2:
			byteLen = OdmUtil.shortToBytesLe((short) (0xFFFF & len));
			break;
		case 4:
			byteLen = OdmUtil.intToBytesLe(len);
			break;
		default:
			break;
		}
		return byteLen;
	}

	private int sendAsciiText(final String text) {
		if ((text == null) || (!OdmUtil.isAscii(text))) {
			return JptcUtil.ERR_PARAM_INVALID;
		}

		return sendCmd(text.getBytes(), JptcUtil.FS_END);
	}

	private int sendUnicodeText(final String text) {
		if ((text == null) || (OdmUtil.hasAsciiChar(text))) {
			return JptcUtil.ERR_PARAM_INVALID;
		} else {
			try {

				return sendCmd(JptcUtil.CMD_FS_U_nL_nH,
						convertLength(text.length(), 2),
						text.getBytes("UTF-16LE"), JptcUtil.FS_END);
			} catch (UnsupportedEncodingException e) {
				return JptcUtil.ERR_TEXT_INVALID;
			}
		}
	}

	/**
	 * print text, split into ASCII and unicode segments. 
	 * @param text 
	 * text length <= 65535 chars.                               
	 * @return 0                  --success.
	 *         ERR_TEXT_INVALID   --text encoding failed.
	 *         ERR_PARAM_INVALID  --text is null, empty or too long (>65535 chars),
	 *                              or text mixes ascii and other chars.
	 *         other              --fail.
	 */
	public int doPrintText(final String text) {
		final int MAX_CHARS = 65535;
		
		if ((text == null) || (text.length() <= 0) || (text.length() > MAX_CHARS)) {
			return JptcUtil.ERR_PARAM_INVALID;
		}
		if (OdmUtil.isAscii(text)) {
			return sendAsciiText(text);
		} else if (!OdmUtil.hasAsciiChar(text)) {
			return sendUnicodeText(text);
		} else {
			int i;
			int first_pos = 0;
			boolean is_ascii = OdmUtil.isAscii(text.charAt(0));
			for (i = 0; i < text.length(); i++) {
				boolean new_ascii = OdmUtil.isAscii(text.charAt(i));
				if (is_ascii!=new_ascii) {
						if (is_ascii)
							sendAsciiText(text.substring(first_pos, i));
						else
							sendUnicodeText(text.substring(first_pos, i));
						first_pos = i;
						is_ascii = new_ascii;
				}
				// send the last segment, also when it starts at the last char
				if (i == text.length() - 1) {
					if (is_ascii)
						sendAsciiText(text.substring(first_pos, text.length()));
					else
						sendUnicodeText(text.substring(first_pos, text.length()));
				}
			}
		}
		return JptcUtil.ERR_PARAM_INVALID;
	}

	/**
	 * set print mode.
	 * @param mode	                        range[0 255].                
	 * 
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setPrintMode(int mode) {
		if ((mode < 0) || (mode > 255)) {
			return JptcUtil.ERR_PARAM_INVALID;
		}
		return sendCmd(JptcUtil.CMD_ESC_EXCLN_n, new byte[]{(byte) (mode & 0xFF)});
	}
	
	/**
	 * set print mode.
	 * @param smallFont	  true -- a small font.
	 *                    false-- a standerd font.  
	 * @param blodEn      true -- set bold.
	 *                    false-- cancel bold.
	 * @param doubleHeight true -- double height
	 *                    false-- single height              
	 * @param doubleWidth true -- double width
	 *                    false-- single width
	 * @param underlineEn true -- set underline
	 *                    false-- cancel underline     
	 * 
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setPrintMode(boolean smallFont, boolean blodEn, boolean
	doubleHeight, boolean doubleWidth, boolean underlineEn) {
		int mode = 0;

		if (smallFont) {
			mode |= JptcUtil.MODE_FONT_SMALL_MARK;
		} else {
			mode &= ~JptcUtil.MODE_FONT_SMALL_MARK;
		}

		if (blodEn) {
			mode |= JptcUtil.MODE_FONT_BLOD_MARK;
		} else {
			mode &= ~JptcUtil.MODE_FONT_BLOD_MARK;
		}

		if (doubleHeight) {
			mode |= JptcUtil.MODE_DOUBLE_HEIGHT_MARK;
		} else {
			mode &= ~JptcUtil.MODE_DOUBLE_HEIGHT_MARK;
		}

		if (doubleWidth) {
			mode |= JptcUtil.MODE_DOUBLE_WIDTH_MARK;
		} else {
			mode &= ~JptcUtil.MODE_DOUBLE_WIDTH_MARK;
		}

		if (underlineEn) {
			mode |= JptcUtil.MODE_UNDERLINE_MARK;
		} else {
			mode &= ~JptcUtil.MODE_UNDERLINE_MARK;
		}
		mode &= 0xFF;

		return setPrintMode(mode);
	}

	/**
	 * set enlarge mul_x_mul_y.
	 * @param multiple Range[ENLARGE_w1_h1, 
	 *                       ENLARGE_w2_h2] 
	 *                .                
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setEnlarge(int multiple) {
		if ((multiple ==JptcUtil.ENLARGE_w1_h1)
				|| (multiple ==JptcUtil.ENLARGE_w1_h2)
				|| (multiple ==JptcUtil.ENLARGE_w2_h1)
				|| (multiple ==JptcUtil.ENLARGE_w2_h2)) {
			return sendCmd(JptcUtil.CMD_GS_EXCLN_n, new byte[] { (byte) (multiple & 0xFF) });
		} else {
			return JptcUtil.ERR_PARAM_INVALID;
		}
	}
	
	/**
	 * set character font.
	 * @param font one of FONT_ASCII_12x24, FONT_ASCII_8x24, FONT_GB_24x24,
	 *             FONT_GB_16x16, FONT_BIG5_24x24, FONT_BIG5_16x16.
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setFont(int font) {
		if ((font==JptcUtil.FONT_ASCII_12x24)||(font==JptcUtil.FONT_ASCII_8x24)||(font==JptcUtil.FONT_GB_24x24)
			    || (font==JptcUtil.FONT_GB_16x16)||(font==JptcUtil.FONT_BIG5_24x24)||(font==JptcUtil.FONT_BIG5_16x16)) {
			return sendCmd(JptcUtil.CMD_ESC_M_n, new byte[] { (byte) (font & 0xFF) });
		} else {
			return JptcUtil.ERR_PARAM_INVALID;
		}
	}
	
	/**
	 * set underline mode.
	 * @param mode Range[UNDERLINE_NONE, 
	 *                       UNDERLINE_2_POINTS].
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setUnderline(int mode) {
		if (mode==JptcUtil.UNDERLINE_NONE || mode==JptcUtil.UNDERLINE_1_POINT || mode==JptcUtil.UNDERLINE_2_POINTS ) {
			return sendCmd(JptcUtil.CMD_ESC_SUB_n, new byte[] { (byte) (mode & 0xFF) });
		} else {
			return JptcUtil.ERR_PARAM_INVALID;
		}
	}
	
	/**
	 * set bold.
	 * @param enable = true  enable bold.
	 *               false disable bold.
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setBold(boolean enable) {
		if (enable) {
			return sendCmd(JptcUtil.CMD_ESC_E_n, new byte[]{1});
		} else {
			return sendCmd(JptcUtil.CMD_ESC_E_n, new byte[]{0});
		}
	}
	
	/**
	 * set overlap.
	 * @param enable = true  enable overlap.
	 *               false disable overlap.
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setOverlap(boolean enable) {
		if (enable) {
			return sendCmd(JptcUtil.CMD_ESC_G_n, new byte[]{1});
		} else {
			return sendCmd(JptcUtil.CMD_ESC_G_n, new byte[]{0});
		}
	}

	/**
	 * set inverse.
	 * @param enable = true  enable inverse.
	 *               false disable inverse.
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setInverse(boolean enable) {
		if (enable) {
			return sendCmd(JptcUtil.CMD_ESC_B_n, new byte[]{1});
		} else {
			return sendCmd(JptcUtil.CMD_ESC_B_n, new byte[]{0});
		}
	}
	
	/**
	 * set rotate.
	 * @param rotate 0 no rotation.
	 *               1 clockwise rotate 90 degrees.
	 *               2 clockwise rotate 180 degrees.
	 *               3 clockwise rotate 270 degrees	.
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setRotate(int rotate) {
		if ((rotate < 0) || (rotate >3)) {
			return JptcUtil.ERR_PARAM_INVALID;
		}
				
		return sendCmd(JptcUtil.CMD_ESC_V_n, new byte[]{(byte) (rotate & 0xFF)});
	}
	
	/**
	 * set start pos.
	 * @param pos Range[0,
	 *                  65535].
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setStartPos(int pos) {
		if ((pos < 0) || (pos > 65535)) {
			return JptcUtil.ERR_PARAM_INVALID;
		} else {
			return sendCmd(JptcUtil.CMD_ESC_$_nl_nH, convertLength(pos, 2));
		}
	}

	/**
	 * set table position.
	 * @param n Range[0, 
	 *                      255].	
	 * @param k Range[0, 
	 *                       8].                           
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setTablePos(int n, int k) {

		if ((n < 0) || (n > 255) || (k < 0) || (k > 8)) {
			return JptcUtil.ERR_PARAM_INVALID;
		} else {
			// k tab stops, n dots apart, ended by NUL.
			byte[] stops = new byte[k + 1];
			for (int i = 0; i < k; i++) {
				stops[i] = (byte) Math.min(255, n * (i + 1));
			}
			return sendCmd(JptcUtil.CMD_ESC_D_n1_nK, stops);
		}
	}


	/**
	 * delete table position.
	 * 
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int deleteTablePos() {

		return sendCmd(JptcUtil.CMD_ESC_D_n1_nK, new byte[] {0});
	}

	/**
	 * set default vertical spacing.
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setDefaultVerticalSpacing() {
		return sendCmd(JptcUtil.CMD_ESC_2);
	}
	
	/**
	 * set vertical spacing.
	 * @param n value, range[0 255].
	 *               
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setVerticalSpacing(int n) {
		if ((n < 0) || (n > 255)) {
			return JptcUtil.ERR_PARAM_INVALID;
		}
		return sendCmd(JptcUtil.CMD_ESC_3_n, new byte[]{(byte) (n & 0xFF)});
	}

	/**
	 * set char spacing.
	 * @param n value, range[0 255].
	 *               
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setCharSpacing(int n) {
		if ((n < 0) || (n > 255)) {
			return JptcUtil.ERR_PARAM_INVALID;
		}
		return sendCmd(JptcUtil.CMD_ESC_SP_n, new byte[]{(byte) (n & 0xFF)});
	}
	
	/**
	 * set align..
	 * @param mode value.
	 *            0 ,left-justified.
	 *            1 ,center.
	 *            2 ,right-justified.	
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setAlign(int mode) {
		if ((mode < 0) || (mode > 2)) {
			return JptcUtil.ERR_PARAM_INVALID;
		}
		return sendCmd(JptcUtil.CMD_ESC_a_n, new byte[]{(byte) (mode & 0xFF)});
	}

	/**
	 * set left spacing.
	 * @param pos Range[0, 65535].      
	 * @return 0      --success.
	 *         other  --fail.
	 */
	public int setLeftSpacing(int pos) {
		if ((pos < 0) || (pos > 65535)) {
			return JptcUtil.ERR_PARAM_INVALID;
		} else {
			return sendCmd(JptcUtil.CMD_GS_L_nL_nH, convertLength(pos, 2));
		}
	}

	private static Character readChar(String path) {
		File f;
		FileReader fileReader;
		Character charState = null;
		char[] buf = new char[1];

		f = new File(path);
		if (f.exists()) {
			try {
				fileReader = new FileReader(f);
				if (fileReader.read(buf) > 0) {
					charState = new Character(buf[0]);
				}
				fileReader.close();
			} catch (FileNotFoundException e) {

			} catch (IOException e) {

			}
		}
		return charState;
	}
	
	
	private static class StateBusyObserver extends FileObserver {
		private String mPath;
		private OnStateChangeListener mListener;
		StateBusyObserver(String path,OnStateChangeListener l) {
			super(path, FileObserver.MODIFY);
			mPath = path;
			mListener = l;
		}
		
		@Override
		public void onEvent(int event, String path) {
			synchronized(this){
				Character charRead = JptcPrinter.readChar(mPath);
				if (charRead.equals(new Character('0'))) {
					mListener.onBusyChange(true);
				} else if (charRead.equals(new Character('1'))) {
					mListener.onBusyChange(false);
				}
				this.notify();
			}
		}
	}
	
	private static class StatePrintingObserver extends FileObserver {
		private String mPath;		
		private OnStateChangeListener mListener;
		StatePrintingObserver(String path,OnStateChangeListener l) {
			super(path, FileObserver.MODIFY);
			mPath = path;
			mListener =l;
		}
		
		@Override
		public void onEvent(int event, String path) {
			synchronized(this){
				Character charRead = JptcPrinter.readChar(mPath);
				if (charRead.equals(new Character('0'))) {
					mListener.onPrintingChange(false);
				} else if (charRead.equals(new Character('1'))) {
					mListener.onPrintingChange(true);
				}
				this.notify();
			}
		}
	}
	
	private static class StateNoPaperObserver extends FileObserver {
		private String mPath;
		private OnStateChangeListener mListener;
		StateNoPaperObserver(String path,OnStateChangeListener l) {
			super(path, FileObserver.MODIFY);
			mPath = path;
			mListener = l;
		}
		
		@Override
		public void onEvent(int event, String path) {
			synchronized(this){
				Character charRead = JptcPrinter.readChar(mPath);
				if (charRead.equals(new Character('0'))) {
					mListener.onNoPaperChange(false);
				} else if (charRead.equals(new Character('1'))) {
					mListener.onNoPaperChange(true);
				}
				this.notify();
			}
		}
	}
}
