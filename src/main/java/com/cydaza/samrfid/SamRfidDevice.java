/*
 * Controls the card reader module through two channels: control pins on the /dev/rfidctl misc
 * device for power, reset and mode, and a serial tty for data. Callers enable (power on) before
 * opening the tty, then read and write, then close and disable. mEnabled and mOpened track the
 * power and tty steps separately. Read and write pass straight to the tty without checking either
 * flag.
 */
package com.cydaza.samrfid;

import com.cydaza.OdmUtil;
import com.cydaza.misc.MiscDevice;
import com.cydaza.tty.TtyDevice;

public class SamRfidDevice
{
	private static final String TAG = "SamRfidDevice";
	
	/**
	 * Length of the low pulse on pin 2 during power-on.
	 */
	private static final int RESET_MILLIS = 50;
		
	private boolean mEnabled = false;
	private boolean mOpened = false;
	
	private MiscDevice mMiscDev;
	
	private TtyDevice mTtyDev;
	
	public SamRfidDevice(String ttyDev)
	{
		mMiscDev = new MiscDevice("/dev/rfidctl", 'M');
		mTtyDev = new TtyDevice(ttyDev);
	}
	
	public boolean isEnabled()
	{
		return mEnabled;
	}
	
	public boolean isOpened()
	{
		return mOpened;
	}
	
	/**
	 * Returns -1 without touching any pins if already enabled; mEnabled is set only when every pin
	 * step returned 0.
	 */
	public int deviceEnable()
	{
		int ret = -1;
		
		if (!mEnabled)
		{
			ret = powerOn(false);
			mEnabled = (ret == 0) ? true : false;	
		}
		
		return ret;
	}
	
	/**
	 * Same as deviceEnable, but drives pin 3 low so the module powers up in download mode.
	 */
	public int deviceEnableForDownload()
	{
		int ret = -1;
		
		if (!mEnabled)
		{
			ret = powerOn(true);
			mEnabled = (ret == 0) ? true : false;	
		}
		
		return ret;
	}
	
	/**
	 * If any pin step fails, mEnabled stays true, so a later call runs the whole power-off
	 * sequence again.
	 */
	public int deviceDisable()
	{
		int ret = -1;
		
		if (mEnabled)
		{
			ret = powerOff();
			mEnabled = (ret == 0) ? false : true;	
		}
		
		return ret;
	}
	
	public int deviceOpen()
	{
		return deviceOpen(115200, false);
	}
	
	public int deviceOpen(boolean readBlock)
	{
		return deviceOpen(115200, readBlock);
	}
	
	/**
	 * A positive ttyOpen result counts as success. The tty is then set up with the baud rate, the
	 * values 8, 1, 0 and the blocking flag; ttyInit's result is not checked. mOpened is not tested
	 * first, so a second call opens the tty again.
	 */
	public int deviceOpen(int baudRate, boolean readBlock)
	{
		int ret = mTtyDev.ttyOpen();
		if (ret > 0)
		{
			mTtyDev.ttyInit(baudRate, 8, 1, 0, readBlock);
			mOpened = true;
		}
		
		return ret;
	}
	
	/**
	 * mOpened is cleared whatever ttyClose returns; -1 means nothing was open.
	 */
	public int deviceClose()
	{
		int ret = -1;
			
		if (mOpened)
		{
			ret = mTtyDev.ttyClose();
			mOpened = false;
		}
		
		return ret;
	}
	
	public int deviceRead(byte[] readBuf)
	{
		return deviceRead(readBuf, 0, readBuf.length);
	}
	
	public int deviceRead(byte[] readBuf, int readLength)
	{
		return deviceRead(readBuf, 0, readLength);
	}
	
	public int deviceRead(byte[] readBuf, int offset, int readLength)
	{		
		return mTtyDev.ttyRead(readBuf, offset, readLength);
	}
	
	public int deviceWrite(byte[] writeBuf)
	{
		return deviceWrite(writeBuf, 0, writeBuf.length);
	}
	
	public int deviceWrite(byte[] writeBuf, int writeLength)
	{
		return deviceWrite(writeBuf, 0, writeLength);
	}
	
	public int deviceWrite(byte[] writeBuf, int offset, int writeLength)
	{
		return mTtyDev.ttyWrite(writeBuf, offset, writeLength);
	}	
			
	/**
	 * Pin 3 selects the mode first, then pins 0 and 1 go high, and pin 2 goes high, low for
	 * RESET_MILLIS, and high again. Each step runs only if the previous one returned 0, so the
	 * first nonzero code is returned, though both delays still run.
	 */
	private int powerOn(boolean downloadMode)
	{		
		if (downloadMode) 
		{
			mMiscDev.setPinLow(3);
		}
		else
		{
			mMiscDev.setPinHigh(3);
		}
		
		int ret = mMiscDev.setPinHigh(0);
		
		if (ret == 0)
			ret = mMiscDev.setPinHigh(1);
		if (ret == 0)
			ret = mMiscDev.setPinHigh(2);
		OdmUtil.delayms(1);
		if (ret == 0)
			ret = mMiscDev.setPinLow(2);
		OdmUtil.delayms(RESET_MILLIS);
		if (ret == 0)
			ret = mMiscDev.setPinHigh(2);
		
		return ret;
	}
	
	/**
	 * Pins 0, 1 and 2 go low in order until one fails; pin 3 is always driven low, and its result
	 * is ignored.
	 */
	private int powerOff()
	{			
    	int ret = mMiscDev.setPinLow(0);
    	
    	if (ret == 0)
			ret = mMiscDev.setPinLow(1);
		if (ret == 0)
			ret = mMiscDev.setPinLow(2);
		mMiscDev.setPinLow(3);
	
		return ret;	
	}
}
