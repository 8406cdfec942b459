/*
 * Reads a card over IsoDep and turns its replies into display strings. load connects and calls
 * load1, which selects DFN_PSE by name and then a fixed application id; only when both replies end
 * in 0x9000 does it read the info file, the balance and the log records. Each parse method checks
 * its own reply's status and sets its fields, or null, and getResult packs those fields into the
 * array returned to the caller.
 */
package com.cydaza.pn544.nfc;

import android.nfc.tech.IsoDep;
import android.util.Log;

import com.cydaza.pn544.ParseUtil;
import com.cydaza.pn544.Util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 银联卡及符合银联交易卡规范的卡
 */
public class PbocCard {

    /**
     * SFI_LOG and SFI_EXTRA are short file identifiers for readRecord and readBinary.
     */
    protected static final int SFI_LOG = 24;
    protected static final int SFI_EXTRA = 21;
    protected static final int MAX_LOG = 10;

    protected static final byte TRANS_CSU = 0x06;
    protected static final byte TRANS_CSU_CPX = 0x09;

    protected static final byte[] DFI_MF = { 0x3F, 0x00 };
    protected static final byte[] DFI_EP = { 0x10, 0x01 };
    // 1PAY.SYS.DDF01
    protected static final byte[] DFN_PSE = { 0x31, 0x50, 0x41, 0x59, 0x2E, 0x53,
            0x59, 0x53, 0x2E, 0x44, 0x44, 0x46, 0x30, 0x31 };
    protected static final byte[] DFN_PXX = { 0x50 };

    private IsoDep mIsoDep;

    protected String name, serl, date, count, version, id, cash, log;

    public PbocCard(IsoDep IsoDep) {
        this.mIsoDep = IsoDep;
    }

    /**
     * This method will run in ths thread of caller. User must run the method in
     * a work thread of activity.
     * 
     * @return card info array if card is recognized, null if not.
     */
    public String[] load() {
        try {
            // An exception from connect, load1 or close is caught below, so the caller only sees
            // null.
            mIsoDep.connect();
            String[] info = load1(mIsoDep);
            mIsoDep.close();

            return info == null ? null : info;
        } catch (Exception ex1) {
            Log.e("limei", "connect-close Exception : " + ex1);
        }

        return null;
    }

    private String[] load1(IsoDep tag) {
        byte[] ins;

        byte[] aid = { (byte) 0xA0, 0x00, 0x00, 0x00, 0x03, (byte) 0x86,
                (byte) 0x98, 0x07, 0x01 };

        // select PSE
        try {
            if (ParseUtil.isOkey(tag.transceive(ParseUtil.selectByName(DFN_PSE)))) {
                
                ins = ParseUtil.selectByName(aid);
                if (ParseUtil.isOkey(tag.transceive(ins))) {
                    // 读全局参数
                    byte[] info = tag.transceive(ParseUtil.readBinary(SFI_EXTRA));
                    // 读取卡中卡余额 805C
                    byte[] cashData = tag.transceive(ParseUtil.getBalance(true));
                    ArrayList<byte[]> logs = readLog(tag, SFI_LOG);

                    // These replies are passed on unchecked, since parseBalance and parseInfo test
                    // the status themselves.
                    parseBalance(cashData);
                    parseInfo(info, 4, false);
                    parseLog(logs);

                    Log.e("limei", "log = " + logs.toString());
                    return getResult();
                }
            }
        } catch (Exception ex) {
            Log.e("limei", "parse Exception : " + ex);
        }

        return null;
    }

    public static ArrayList<byte[]> readLog(IsoDep tag, int sfi) throws java.io.IOException {
        ArrayList<byte[]> ret = new ArrayList<byte[]>(
                MAX_LOG);
        // read at most MAX_LOG records
        byte[] rsp = tag.transceive(ParseUtil.readRecord(sfi, 0));
        // Index 0 asks for all records in one reply; if the card refuses, records 1 to MAX_LOG are
        // read one by one until a reply fails or is shorter than one record.
        if (ParseUtil.isOkey(rsp)) {
            addLog(rsp, ret);
        } else {
            for (int i = 1; i <= MAX_LOG; i++) {
                if (!addLog(tag.transceive(ParseUtil.readRecord(sfi, i)), ret)) {
                    break;
                }
            }
        }
        return ret;
    }

    protected void parseBalance(byte[] data) {
        if (!ParseUtil.isOkey(data) || data.length < 6) {
            cash = null;
        } else {
            int n = Util.toInt(ParseUtil.getBytes(data), 0, 4);
            // Such values are taken to have the sign bit set: 0x80000064 is -2147483548, and
            // subtracting Integer.MIN_VALUE leaves 100, or 1.0 after dividing by 100.
            if (n > 100000 || n < -100000) {
                n = (n - Integer.MIN_VALUE);
            }
            cash = Util.toAmountString(((float) n / 100));
        }
    }

    public void parseInfo(byte[] data, int dec, boolean bigEndian) {
        // 30 bytes are 28 of payload plus the status word, enough for index 27, the last one read.
        if (!ParseUtil.isOkey(data) || data.length < 30) {
            count = date = version = serl = null;
        } else {
            byte[] d = ParseUtil.getBytes(data);
            // load1 passes dec 4 and bigEndian false, giving Util.toInt(d, 16, 4); the 0xFFFFFFFFL
            // mask prints a negative int as unsigned.
            if (dec >= 1 && dec <= 10) {
                serl = String.format("%d",
                        (bigEndian ? Util.toIntR(d, 19, dec) : Util.toInt(d,
                                20 - dec, dec)) & 0xFFFFFFFFL);
            } else {
                serl = Util.toHexString(d, 10, 10);
            }
            version = d[9] != 0 ? String.valueOf(d[9]) : null;
            // Each byte prints as two hex digits, so 0x12 0x34 0x56 0x78 reads as 1234.56.78.
            date = String.format("%02X%02X.%02X.%02X - %02X%02X.%02X.%02X",
                    Byte.valueOf(d[20]), Byte.valueOf(d[21]), Byte.valueOf(d[22]),
                    Byte.valueOf(d[23]), Byte.valueOf(d[24]), Byte.valueOf(d[25]),
                    Byte.valueOf(d[26]), Byte.valueOf(d[27]));
            count = null;
        }
    }

    public String[] getResult() {
    	// Callers tell the fields apart only by position, so this order must stay fixed.
    	return new String[] {serl, version, date, count, cash, log};
	}

    public void parseLog(ArrayList<byte[]>... logs) {
        StringBuilder r = new StringBuilder();
        for (ArrayList<byte[]> log : logs) {
            if (log != null) {
                if (r.length() > 0) {
                    r.append("<br />--------------");
                }

                for (byte[] v : log) {
                    int money = Util.toInt(v, 5, 4);
                    if (money > 0) {
                        r.append("<br />")
                                .append(String.format(
                                        "%02X%02X.%02X.%02X %02X:%02X ", Byte.valueOf(v[16]),
                                        Byte.valueOf(v[17]), Byte.valueOf(v[18]), Byte.valueOf(v[19]),
                                        Byte.valueOf(v[20]), Byte.valueOf(v[21]), Byte.valueOf(v[22])));

                        // Type 0x06 or 0x09 at byte 9 marks the amount '-', any other type '+';
                        // records with zero or negative amount never reach here.
                        r.append(v[9] == TRANS_CSU || v[9] == TRANS_CSU_CPX ? '-'
                                : '+').append(Util.toAmountString((float) money / 100));

                        int ext = Util.toInt(v, 2, 3);
                        if (ext > 0) {
                            r.append(" [o:").append(Util.toAmountString((float) ext / 100))
                                    .append(']');
                        }
                        r.append(" [").append(Util.toHexString(v, 10, 6)).append(']');
                    }
                }
            }
        }

        log = r.toString();
    }

    public static boolean addLog(byte[] record, ArrayList<byte[]> list) {
        if (!ParseUtil.isOkey(record)) {
            return false;
        }

        byte[] raw = ParseUtil.getBytes(record);
        // The payload splits into 23-byte records and a shorter remainder is dropped: 48 bytes
        // give rawSize 25, records at 0 and 23, and 2 bytes left over.
        int rawSize = raw.length - 23;
        // Under 23 bytes nothing is added and false is returned, which ends the one-by-one loop in
        // readLog.
        if (rawSize < 0) {
            return false;
        }

        int index = 0, next;
        while (index <= rawSize) {
            next = index + 23;
            list.add(Arrays.copyOfRange(raw, index, next));
            index = next;
        }

        return true;
    }

}
