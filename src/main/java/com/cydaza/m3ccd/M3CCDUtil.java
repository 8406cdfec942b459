/*
 * Holds the numbers and byte arrays that M3CCDDevice turns into serial frames. A parameter frame
 * is CMD_HEADER, an index byte, a value byte and CMD_ENDER, and the length and offset constants
 * fix that layout for setParam. The other int constants are parameter indexes grouped by section,
 * plus ScanMode values. Two complete frames are also kept here and are sent whole.
 */
package com.cydaza.m3ccd;

public class M3CCDUtil {
    private static final String TAG = "M3CCDUtil";
    private static final boolean DEBUG = true;

    // Cmd
    public static final int CMD_LENGTH = 9;
    /**
     * An index like the others, one past RSTerminator; deviceInit sets it to 0.
     */
    public static final int FlashSW = 0x13;
    public static final int READ_BUF_LENGTH = 256;

    /**
     * These add up to 4 + 1 + 1 + 3 = 9, which equals CMD_LENGTH and matches the lengths of
     * CMD_HEADER and CMD_ENDER, so change them together.
     */
    public static final int CMD_HEADER_LENGTH = 4;
    public static final int CMD_INDEX_LENGTH = 1;
    public static final int CMD_VALUE_LENGTH = 1;
    public static final int CMD_ENDER_LENGTH = 3;

    /**
     * Index at 4, value at 5, ender at 6, ending exactly at 9. The literal 4 must track
     * CMD_HEADER_LENGTH by hand.
     */
    public static final int CMD_INDEX_OFFSET = 4 ;
    public static final int CMD_VALUE_OFFSET = CMD_INDEX_OFFSET + CMD_INDEX_LENGTH; 
    public static final int CMD_ENDER_OFFSET = CMD_VALUE_OFFSET + CMD_VALUE_LENGTH;

    // Sound
    public static final int GoodReadBeep = 0x17;
    /**
     * deviceInit zeroes GoodReadBeep and PowerUpTone; the device class never sends SoundFre or
     * SoundLeng.
     */
    public static final int PowerUpTone = 0x18;
    public static final int SoundFre = 0x1A;
    public static final int SoundLeng = 0x1B;

    // Configure Serial
    public static final int RSParity = 0x0E;
    /**
     * deviceInit writes each serial index once; setSerialRate sends none of them.
     */
    public static final int RSStop = 0x0F;
    public static final int RSData = 0x10;
    public static final int RSBaudRate = 0x11;
    public static final int RSTerminator = 0x12;

    // Configure Scan
    public static final int ScanMode = 0x19;
    /**
     * Each value is sent by one setScan* method of M3CCDDevice; setScanMode accepts any int, and
     * setParam cuts it to its low 8 bits.
     */
    public static final int ScanMode_Trig_OnOff = 0x00;
    public static final int ScanMode_TrigOn_GoodReadOff = 0x01;
    public static final int ScanMode_Continuous_TrigOff = 0x02;
    public static final int ScanMode_SwTrig_TrigSleep = 0x08;
    public static final int ScanMode_SwTrig_AutoSleep = 0x0A;
    /**
     * Only returned by getLaserOnTime; it is never placed in a frame.
     */
    public static final int GOOD_READ_MODE_LASER_ONTIME = 2000;  // 0x7d0 

    // UPC/EAN
    public static final int UAEnable = 0x32;
    /**
     * Each symbology block numbers its indexes consecutively, beginning with Enable and Ident, the
     * only two that deviceInit writes.
     */
    public static final int UAIdent = 0x33;
    public static final int UAInsertCode = 0x34;
    public static final int UAtoE13 = 0x35;
    public static final int UATranCheck = 0x36;
    public static final int UACut0 = 0x37;
    public static final int UACutFNum = 0x38;
    public static final int UACutBNum = 0x39;
    public static final int UAAddendum = 0x3A;
    public static final int UAAddForce = 0x3B;

    public static final int UEEnable = 0x3C;
    public static final int UEIdent = 0x3D;
    public static final int UEInsertCode = 0x3E;
    public static final int UEtoUA = 0x3F;
    public static final int UETranCheck = 0x40;
    public static final int UECut0 = 0x41;
    public static final int UECutFNum = 0x42;
    public static final int UECutBNum = 0x43;
    public static final int UEAddendum = 0x44;
    public static final int UEAddForce = 0x45;

    /**
     * Listed out of numeric order: E13 takes 0x46–0x4F and E8 takes 0x50–0x57, and then Addendum
     * and AddendForce take 0x58–0x59.
     */
    public static final int E8Enable = 0x50;
    public static final int E8Ident = 0x51;
    public static final int E8InsertCode = 0x52;
    public static final int E8TranCheck = 0x53;
    public static final int E8CutFNum = 0x54;
    public static final int E8CutBNum = 0x55;
    public static final int E8Addendum = 0x56;
    public static final int E8AddForce = 0x57;

    public static final int E13Enable = 0x46;
    public static final int E13Ident = 0x47;
    public static final int E13InsertCode = 0x48;
    public static final int E13TranCheck = 0x49;
    public static final int E13CutFNum = 0x4A;
    public static final int E13CutBNum = 0x4B;
    public static final int E13Addendum = 0x4C;
    public static final int E13AddForce = 0x4D;
    public static final int E13ISEnable = 0x4E;
    public static final int E13ISBNAdd = 0x4F;

    // Code 128
    public static final int EAN128En = 0x82;
    /**
     * EAN128En at 0x82 falls inside this range, between C128Fuc2 and C128CutFNum.
     */
    public static final int C128Enable = 0x7B;
    public static final int C128Ident = 0x7C;
    public static final int C128InsertCode = 0x7D;
    public static final int C128Check = 0x7E;
    public static final int C128TranCheck = 0x7F;
    public static final int C128Fuc1 = 0x80;
    public static final int C128Fuc2 = 0x81;
    public static final int C128CutFNum = 0x83;
    public static final int C128CutBNum = 0x84;
    public static final int C128SLeng = 0x85;
    public static final int C128DLeng = 0x86;

    // Code 11
    public static final int C11Enable = 0xB2;
    public static final int C11Ident = 0xB3;
    public static final int C11InsertCode = 0xB4;
    public static final int C11Check = 0xB5;
    public static final int C11TranCheck = 0xB6;
    public static final int C11CutFNum = 0xB7;
    public static final int C11CutBNum = 0xB8;
    public static final int C11SLeng = 0xB9;
    public static final int C11DLeng = 0xBA;

    // China Post
    public static final int CPEnable = 0xA9;
    public static final int CPIdent = 0xAA;
    public static final int CPInsertCode = 0xAB;
    public static final int CPCheck = 0xAC;
    public static final int CPTranCheck = 0xAD;
    public static final int CPCutFNum = 0xAE;
    public static final int CPCutBNum = 0xAF;
    public static final int CPSLeng = 0xB0;
    public static final int CPDLeng = 0xB1;

    // MSI
    public static final int MSEnable = 0xBB;
    public static final int MSIdent = 0xBC;
    public static final int MSInsertCode = 0xBD;
    public static final int MSCheck = 0xBE;
    public static final int MSTranCheck = 0xBF;
    public static final int MSCutFNum = 0xC0;
    public static final int MSCutBNum = 0xC1;
    public static final int MSSLeng = 0xC2;
    public static final int MSDLeng = 0xC3;

    // CODE 32
    public static final int C32Enable = 0xC4;
    public static final int C32Ident = 0xC5;
    public static final int C32InsertCode = 0xC6;
    /**
     * Listed swapped relative to their values 0xC7 and 0xC8; only the value is sent.
     */
    public static final int C32TranCheck = 0xC8;
    public static final int C32Check = 0xC7;
    public static final int C32CutFNum = 0xC9;
    public static final int C32CutBNum = 0xCA;
	
    // CODE 39
    public static final int C39Enable = 0x5A;
    public static final int C39Ident = 0x5B;
    public static final int C39InsertCode = 0x5C;
    public static final int C39Check = 0x5D;
    public static final int C39TranCheck = 0x5E;
    public static final int C39Concat = 0x5F;
    public static final int C39Format = 0x60;
    public static final int C39TranOEChar = 0x61;
    public static final int C39CutFNum = 0x62;
    public static final int C39CutBNum = 0x63;
    public static final int C39SLeng = 0x64;
    public static final int C39DLeng = 0x65;
	
    public static final int Addendum = 0x58;
    public static final int AddendForce = 0x59;

    // CODE 93
    public static final int C93Enable = 0x72;
    public static final int C93Ident = 0x73;
    public static final int C93InsertCode = 0x74;
    public static final int C93Check = 0x75;
    public static final int C93TranCheck = 0x76;
    public static final int C93CutFNum = 0x77;
    public static final int C93CutBNum = 0x78;
    public static final int C93SLeng = 0x79;
    public static final int C93DLeng = 0x7A;
	
    /**
     * This block spans 0x66–0x71, between CODE 39 and CODE 93, and deviceInit enables it.
     */
    public static final int CdaEnable = 0x66;
    public static final int CdaIdent = 0x67;
    public static final int CdaInsertCode = 0x68;
    public static final int CdaCheck = 0x69;
    public static final int CdaTranCheck = 0x6A;
    public static final int CdaConcat = 0x6B;
    public static final int CdaOECharType = 0x6C;
    public static final int CdaTranOEChar = 0x6D;
    public static final int CdaCutFNum = 0x6E;
    public static final int CdaCutBNum = 0x6F;
    public static final int CdaSLeng = 0x70;
    public static final int CdaDLeng = 0x71;
	
    // Interleaved 2 of 5
    public static final int It25Enable = 0x87;
    public static final int It25Ident = 0x88;
    public static final int It25InsertCode = 0x89;
    public static final int It25Check = 0x8A;
    public static final int It25TranCheck = 0x8B;
    public static final int It25CutFNum = 0x8C;
    public static final int It25CutBNum = 0x8D;
    public static final int It25SLeng = 0x8E;
    public static final int It25DLeng = 0x8F;

    // Industrial 2 of 5
    public static final int Id25Enable = 0x90;
    public static final int Id25Ident = 0x91;
    public static final int Id25InsertCode = 0x92;	
    public static final int Id25Check = 0x93;
    public static final int Id25TranCheck = 0x94;
    public static final int Id25CutFNum = 0x95;
    public static final int Id25CutBNum = 0x96;
    public static final int Id25SLeng = 0x97;	
    public static final int Id25DLeng = 0x98;

    // Matrix 2 of 5
    public static final int M25Enable = 0xA0;
    public static final int M25Ident = 0xA1;
    public static final int M25InsertCode = 0xA2;
    public static final int M25Check = 0xA3;
    public static final int M25TranCheck = 0xA4;
    public static final int M25CutFNum = 0xA5;
    public static final int M25CutBNum = 0xA6;
    public static final int M25SLeng = 0xA7;	
    public static final int M25DLeng = 0xA8;

    // Standard 2 of 5
    public static final int S25Enable = 0x99;
    public static final int S25Ident = 0x9A;
    public static final int S25InsertCode = 0x9B;
    public static final int S25CutFNum = 0x9C;
    public static final int S25CutBNum = 0x9D;
    public static final int S25SLeng = 0x9E;
    public static final int S25DLeng = 0x9F;

    // G series
    public static final int PrefixChar_L = 0x1C;
    /**
     * deviceInit zeroes these four; the G1 and G2 insert indexes are never sent.
     */
    public static final int PrefixChar = 0x1D;
    public static final int PostfixChar_L = 0x27;
    public static final int PostfixChar = 0x28;
	
    /**
     * G2InsertCode_L at 0xEF is the largest index, so every index fits the one byte setParam
     * writes.
     */
    public static final int G1InsertPosit = 0xDA;
    public static final int G1InsertCode = 0xDB;
    public static final int G1InsertCode_L = 0xE4;
    public static final int G2InsertPosit = 0xE5;
    public static final int G2InsertCode = 0xE6;
    public static final int G2InsertCode_L = 0xEF;
	
    /**
     * setParam copies these into every parameter frame. The arrays are public and mutable, so
     * writing into them changes all later frames.
     */
    public static final byte[] CMD_HEADER = {(byte) 0xFF, (byte) 0x55, (byte) 0x55, (byte) 0x98};
    public static final byte[] CMD_ENDER = {(byte) 0x11, (byte) 0x22, (byte) 0x33};
    /**
     * Nine-byte frames sent unchanged, by doSwTrigger and getCurrentSettings. Past the header they
     * do not follow the index/value/ender layout.
     */
    public static final byte[] M3CCD_CMD_SOFTWARE_TRIGGER = {(byte) 0xFF, (byte) 0x55, (byte) 0x55, (byte) 0xAF, (byte) 0x11, (byte) 0x22, (byte) 0x33, (byte) 0x44, (byte) 0x55};
    public static final byte[] M3CCD_CMD_GET_CURRENT_SETTINGS = {(byte) 0xFF, (byte) 0x55, (byte) 0x55, (byte) 0x92, (byte) 0x11, (byte) 0x22, (byte) 0x11, (byte) 0x22, (byte) 0x33};
}
