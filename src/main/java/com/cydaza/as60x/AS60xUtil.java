/*
 * Frames, checks and decodes the byte packets exchanged with a device, and turns its parameter
 * blocks and raw images into Java objects. Every packet is a 9-byte header (2-byte token, 4-byte
 * address, 1-byte type, 2-byte length) followed by a counted body whose last two bytes are a
 * checksum. getCmdPacket and getDataPacket write header, body and then checksum, in that order. On
 * receipt, isValidHeader gates every field getter, isValidPacket adds the checksum test, and
 * getParaData, getDataPacketData and the SysPara and SysInfo parsers slice fields out at fixed
 * offsets. getImgBitmap prepends a generated header and palette to unpacked 4-bit pixels and hands
 * the result to BitmapFactory; the outer class keeps no state between calls.
 */
package com.cydaza.as60x;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cydaza.OdmUtil;

import java.util.Arrays;

import org.apache.http.util.ByteArrayBuffer;

public class AS60xUtil {
    private static final String TAG = "AS60xUtil";
    private static final boolean DEBUG = true;

    // DataPacket
    public static final int PACKET_HEADER_LENGTH = 9;
    /**
     * Header layout: token, chip address, type and length tokens add up to PACKET_HEADER_LENGTH
     * (2+4+1+2 = 9); the length token counts only the bytes that follow these nine.
     */
    public static final int PACKET_HEADER_TOKEN_LENGTH = 2;
    public static final int PACKET_IC_ADDR_LENGTH = 4;
    public static final int PACKET_TYPE_TOKEN_LENGTH = 1;
    public static final int PACKET_LENGTH_TOKEN_LENGTH = 2;
        // Optional
        public static final int PACKET_CMD_TYPE_LENGTH = 1;
        public static final int PACKET_RESULT_CODE_LENGTH = 1;
        public static final int PACKET_DATA_TOKEN_SIZE = 3;
        // Optional.
    public static final int PACKET_CHECKSUM_LENGTH = 2;
    /**
     * Smallest complete packet: header plus one code byte plus checksum, 9+1+2 = 12 bytes;
     * getChecksum and fillChecksum refuse any shorter range.
     */
    public static final int PACKET_MIN_LENGTH = 
            (PACKET_HEADER_LENGTH
            + PACKET_CMD_TYPE_LENGTH
            + PACKET_CHECKSUM_LENGTH);
    /**
     * Smallest legal length token, 12-9 = 3 (code byte plus checksum); getParaDataLength and
     * getPacketLength treat smaller values as invalid.
     */
    public static final int PACKET_MIN_DATA_SIZE = (PACKET_MIN_LENGTH - PACKET_HEADER_LENGTH);
    
    /**
     * First two bytes of every packet; startWithHeaderToken compares against this array byte for
     * byte.
     */
    public static final byte[] PACKET_HEADER_TOKEN = {(byte) 0xEF, 0x01};
    
    /**
     * Values of the type byte at offset 6. isValidPacketType accepts exactly these four,
     * isDataPacket the two data kinds, and PACKET_TYPE_UNKNOW is what getPacketType returns when
     * isValidHeader fails.
     */
    public static final int PACKET_TYPE_CMD = 0x01;
    public static final int PACKET_TYPE_DATA = 0x02;
    public static final int PACKET_TYPE_ACK = 0x07;
    public static final int PACKET_TYPE_LAST_DATA = 0x08;
    public static final int PACKET_TYPE_UNKNOW = -1;
    
    // Packet offset in byte.
    public static final int PacketOffset_Header = 0;
    /**
     * Offsets are measured from the packet start, with packetOffset added on top. Offset 9 is
     * shared: command code in a command packet, result code in an acknowledgement, and first
     * payload byte in a data packet, which has no code byte.
     */
    public static final int PacketOffset_IcAddr = 2;
    public static final int PacketOffset_TypeToken = 6;
    public static final int PacketOffset_LengthToken = 7;
    public static final int PacketOffset_CmdToken = 9;
    public static final int PacketOffset_ParaData = 10;
    public static final int PacketOffset_ResultCode = 9;
    public static final int DataPacketOffset_ParaData = 9;
    
    /**
     * Largest body counted by the length token; with the 9-byte header this makes
     * PACKET_MAX_LENGTH 265, which is also READ_BUF_LENGTH.
     */
    public static final int PACKET_MAX_DATA_SIZE = 256;
    
    public static final int PACKET_MAX_LENGTH = (PACKET_HEADER_LENGTH
                                                        + PACKET_MAX_DATA_SIZE);
    
    public static final int READ_BUF_LENGTH = PACKET_MAX_LENGTH;
    
    // Cmd type.
    public static final int PS_GetImage = 0x01;       // 0x01
    /**
     * Command codes written at offset 9 by getCmdPacket and mapped back to names by getCmdName;
     * they run without gaps from 0x01 to 0x1F.
     */
    public static final int PS_GenChar = 0x02;        // 0x02
    public static final int PS_Match = 0x03;         // 0x03
    public static final int PS_Search = 0x04;         // 0x04
    public static final int PS_RegModel = 0x05;     // 0x05
    public static final int PS_StoreChar = 0x06;     // 0x06
    public static final int PS_LoadChar = 0x07;        // 0x07
    public static final int PS_UpChar = 0x08;         // 0x08
    public static final int PS_DownChar = 0x09;        // 0x09
    public static final int PS_UpImage = 0x0A;        // 0x0A
    public static final int PS_DownImage = 0x0B;      // 0x0B
    public static final int PS_DeletChar = 0X0C;     // 0X0C
    public static final int PS_Empty = 0x0D;               // 0x0D
    
    public static final int PS_WriteReg = 0x0E;        // 0x0E
        // Optional
        public static final int WriteReg_RegBaudRate = 0x04;
        public static final int WriteReg_RegCmpLevel = 0x05;
        public static final int WriteReg_RegDataSize = 0x06; // Packet size
        // Optional
    public static final int PS_ReadSysPara = 0x0F;    // 0x0F
    public static final int PS_Enroll = 0x10;           // 0x10
    public static final int PS_Identify = 0x11;        // 0x11
    public static final int PS_SetPwd = 0x12;           // 0x12
    public static final int PS_VfyPwd = 0x13;           // 0x13
    public static final int PS_GetRandomCode = 0x14; // 0x14
    public static final int PS_SetChipAddr = 0x15;    // 0x15
    public static final int PS_ReadINFpage = 0x16;    // 0x16
    public static final int PS_PortControl = 0x17;     // 0x17
    public static final int PS_WriteNotepad = 0x18;    // 0x18
    public static final int PS_ReadNotepad = 0x19;    // 0x19
    public static final int PS_BurnCode = 0x1A;           // 0x1A
    public static final int PS_HighSpeedSearch = 0x1B; // 0x1B
    public static final int PS_GenBinImage = 0x1C;    // 0x1C
    public static final int PS_ValidTempleteNum = 0x1D; // 0x1D
    public static final int PS_UserGPIOCommand = 0x1E; // 0x1E
    public static final int PS_ReadIndexTable = 0x1F;  // 0x1F
    
    public static final int PS_CmdTypeUnknow = -1;
    
    
    // ACK result code.
    public static final int RetCode_OK = 0x00;
    public static final int RetCode_ReceiveError = 0x01;
    public static final int RetCode_NoFinger = 0x02;
    public static final int RetCode_GetFailed = 0x03;
    public static final int RetCode_TooDry = 0x04;
    public static final int RetCode_TooDamp = 0x05;
    public static final int RetCode_TooRandom = 0x06;
    public static final int RetCode_TooLittleChar = 0x07;
    public static final int RetCode_NotMatch = 0x08;
    public static final int RetCode_SearchFailed = 0x09;
    public static final int RetCode_MergeFailed = 0x0A;
    public static final int RetCode_PageIDInvalid = 0x0B;
    public static final int RetCode_ReadFailed = 0x0C;
    public static final int RetCode_UpCharFailed = 0x0D;
    public static final int RetCode_DownFailed = 0x0E;
    public static final int RetCode_UpImageFailed = 0x0F;
    public static final int RetCode_DeleteFailed = 0x10;
    public static final int RetCode_EmptyFailed = 0x11;
    public static final int RetCode_SleepFailed = 0x12;
    public static final int RetCode_PasswdInvalid = 0x13;
    public static final int RetCode_ResetFailed = 0x14;
    public static final int RetCode_GinFailed = 0x15;
    public static final int RetCode_UpdateFailed = 0x16;
    public static final int RetCode_TheSameChar = 0x17;
    public static final int RetCode_FlashIOError = 0x18;
    public static final int RetCode_GenericError = 0x19;
    public static final int RetCode_InvalidRegId = 0x1A;
    public static final int RetCode_InvalidRegValue = 0x1B;
    public static final int RetCode_InvalidNotepadId = 0x1C;
    public static final int RetCode_PortControlFailed = 0x1D;
    public static final int RetCode_EnrollFailed = 0x1E;
    public static final int RetCode_DatabaseFull = 0x1F;
    
    /**
     * Returned by getResultCode when the header check fails; a masked byte is never negative, so
     * -1 cannot collide with a code read from a packet.
     */
    public static final int RetCode_Unknow = -1;
    
    public static final int RetCode_DataReceived       = 0xF0;
    public static final int RetCode_CmdDataReceived    = 0xF1;
    public static final int RetCode_ChecksumInvalid    = 0xF2;
    public static final int RetCode_HeaderInvalid      = 0xF3;
    public static final int RetCode_PacketLenInvalid   = 0xF4;
    public static final int RetCode_CodeLenInvalid     = 0xF5;
    public static final int RetCode_WriteFailed         = 0xF6;
    
    /**
     * Values above 0xFF, which the 0xFF mask in getResultCode can never produce, so they cannot be
     * confused with a code taken from a packet.
     */
    public static final int RetCode_AckTimeout           = 0x100;
    public static final int RetCode_SendFailed           = 0x101;
    public static final int RetCode_ParamInvalid         = 0x103;
    
    // Cmd argument
    public static final int Base_BaudRate = 9600; // bps
    
    /**
     * SysPara.parseFromParaData multiplies the stored rate field by Base_BaudRate, so these rates
     * match field values 12, 48 and 96, and Default_BaudRate matches 6.
     */
    public static final int Normal_BaudRate = 115200;
    
    public static final int BaudRate_460800 = 460800;
    
    public static final int Max_BaudRate = 921600; // bps
    
    public static final int Default_BaudRate = 57600; // bps
    
    public static final int Default_PassWord = 0x00000000;

    public static final int Default_DeviceAddress = 0xFFFFFFFF;
    
    public static final int Default_DataSize = 128;
    
    public static final int MaxSysParaDataSize = 256;
    
    public static final int MinSysParaDataSize = 32;
    
    public static final int Max_DataSize = 256;

    public static final int BufferID_CharBuffer1 = 0x01;

    public static final int BufferID_CharBuffer2 = 0x02;
    
    public static final int BinImgType_0 = 0x00;
    
    public static final int BinImgType_1 = 0x01;
    
    public static final int BinImgType_2 = 0x02;
    
    public static final int CmpLevel_1 = 0x01;
    
    public static final int CmpLevel_2 = 0x02;
    
    public static final int CmpLevel_3 = 0x03;
    
    public static final int CmpLevel_4 = 0x04;
    
    public static final int CmpLevel_5 = 0x05;
    
    /**
     * Codes stored in the data-size field of the system parameters; convertPacketDataSize maps 0,
     * 1, 2 and 3 to 32, 64, 128 and 256 bytes.
     */
    public static final int SysPara_DataSize32 = 0x00;
    
    public static final int SysPara_DataSize64 = 0x01;
    
    public static final int SysPara_DataSize128 = 0x02;
    
    public static final int SysPara_DataSize256 = 0x03;
    
    public static final int IndexTable_Id_0 = 0x00;
    
    public static final int IndexTable_Id_1 = 0x01;
    
    public static final int IndexTable_Id_2 = 0x02;
    
    public static final int IndexTable_Id_3 = 0x03;

    public static final int BurnCode_Mode_UpdateInfo = 0x00;

    public static final int BurnCode_Mode_UpdateAll = 0x01;
    
    // Ack parameter data length
    public static final int AckParaDataLen_NoParaData = 0x00;
    /**
     * Expected parameter byte counts of acknowledgements, that is length token minus 3. Example: a
     * PS_Match ack carries 2 bytes, so its length token is 5 and the whole packet 2+9+1+2 = 14
     * bytes.
     */
    public static final int AckParaDataLen_Match = 0x02;
    public static final int AckParaDataLen_GetRandomCode = 4;
    public static final int AckParaDataLen_Identify = 4;
    public static final int AckParaDataLen_Search = 4;
    public static final int AckParaDataLen_UserGPIOCommand = 1;
    public static final int AckParaDataLen_ValidTempleteNum = 2;
    public static final int AckParaDataLen_HighSpeedSearch = 4;
    public static final int AckParaDataLen_ReadIndexTable = 32;
    public static final int AckParaDataLen_ReadNotepad = 32;
    /**
     * Exactly the byte count SysPara.parseFromParaData requires; any other length makes it return
     * null.
     */
    public static final int AckParaDataLen_ReadSysPara = 16;
    public static final int AckParaDataLen_Enroll = 0x02;

	// Image magic number
    public static final byte GND_COLOR = (byte) 0xFD;

    /**
     * Pixel dimensions that getImgBitmap writes into the image header; two pixels share one raw
     * byte, so IMG_RAW_SIZE is 256*288/2 = 36864.
     */
    public static final int IMAGE_X = 256;
    public static final int IMAGE_Y = 288;

    public static final int IMG_RAW_SIZE = 256 * 288 / 2;
    /**
     * Header plus palette length. getImgBitmap copies HEAD_DATA into the start of a buffer of this
     * size and generates the rest: dimensions at bytes 18-25 and the palette from byte 54 on.
     */
    public static final int HEAD_SIZE = 1078;
    /**
     * Size of the unpacked pixel array at one byte per pixel: 36864*2 = 73728, the same as
     * IMG_RAW_SIZE * 2 used in getImgBitmap.
     */
    public static final int ImageBuffer_Size = 36864 * 2;
    /**
     * Fixed 54-byte template for the start of the image header; getImgBitmap copies it and then
     * overwrites bytes 18-25 with the width and height.
     */
    public final static byte[] HEAD_DATA = { (byte) 0x42, (byte) 0x4d,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00,

            (byte) 0x36, (byte) 0x04, (byte) 0x00, (byte) 0x00,

            (byte) 0x28, (byte) 0x00, (byte) 0x00, (byte) 0x00,

            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,

            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,

            (byte) 0x01, (byte) 0x00, (byte) 0x08, (byte) 0x00,

            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00,

            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00,

    };
    
    // System Para Table Flag
    public static final int TableFlag_Part1Init = 0x204;
    public static final int TableFlag_TotalInit = 0x1234;
    
    // Other system define
    public static final int FP_Template_Size = 512; // 512 bytes
    public static final int FP_Char_Size = 512 ; // 512 bytes.
    public static final int Flash_Info_Page_Size = 512; // 128 words.
    public static final int Notepad_Total_Size = 512; // 512 bytes.
    public static final int Notepad_File_Count = 16; // 16 files.
    /**
     * 512-byte notepad split into 16 files gives 32 bytes per file, the same count as
     * AckParaDataLen_ReadNotepad.
     */
    public static final int Notepad_File_Size = Notepad_Total_Size / Notepad_File_Count; // 32 bytes.
    public static final int CharBuffer1_Size = 512;
    public static final int CharBuffer2_Size = 512;
    
    /**
     * Plain holder: the constructor copies its two arguments into the public fields and does
     * nothing else.
     */
    public static class EnrolRet {
        public EnrolRet(int resultCode, int pageId) {
            this.mResultCode = resultCode;
            this.mPageId = pageId;
        }
        
        public int mResultCode;
        public int mPageId;
    }

    /**
     * Plain holder for a result code, page id and score, filled only through the constructor's
     * arguments.
     */
    public static class IdentifyRet {
    	public IdentifyRet(int resultCode, int pageId, int matchScore) {
    		this.mResultCode = resultCode;
    		this.mPageId = pageId;
    		this.mMatchScore = matchScore;
    	}
    	
    	public int mResultCode;
    	public int mPageId;
    	public int mMatchScore;
    }
    
    /**
     * Same shape as IdentifyRet: result code, page id and score copied from the constructor.
     */
    public static class SearchRet {
        public SearchRet(int resultCode, int pageId, int matchScore) {
            this.mResultCode = resultCode;
            this.mPageId = pageId;
            this.mMatchScore = matchScore;
        }
        public int mResultCode;
        public int mPageId;
        public int mMatchScore;
    }
    
    /**
     * Holder for a result code and a match score, copied from the constructor.
     */
    public static class MatchRet {
        public MatchRet(int resultCode, int score) {
            this.mResultCode = resultCode;
            this.mMatchScore = score;
        }
        
        public int mResultCode;
        public int mMatchScore;
    }
    
    /**
     * Fields decoded from a 512-byte info page by parseFromINFPage; its first 16 bytes are the
     * same block that SysPara decodes.
     */
    public static class SysInfo {
        public int mCFG_VID;
        public int mCFG_PID;
        public String mProductSN;
        public String mSoftwareVersion;
        public String mManufacturer;
        public String mSensorName;
        public SysPara mSysPara;
        public int mPassWord;
        public int mJtagLockFlag;
        public int mSensorInitEntry;
        public int mSensorGetImageEntry;
        public int mParaTableFlag;
        
        /**
         * Walks the page with a running offset. Layout traced from the steps: 0-15 system
         * parameters, 16-17 and 18-19 the two ids, 20-27 skipped, then four 8-byte text fields at
         * 28, 36, 44 and 52, 60-63 password, 64-67 lock flag, 68-69 and 70-71 the two entries,
         * 72-125 skipped, 126-127 table flag. Bytes 128-511 are never read. Returns null for null
         * input or any length but 512.
         */
        public static SysInfo parseFromINFPage(byte[] infoData) {
            int byteOffset = 0;
            
            if((null != infoData) && (infoData.length == Flash_Info_Page_Size)) {
            } else {
                return null;
            }
            
            SysInfo sysInfo = new SysInfo();
            // Sys Para
            byteOffset = 0;
            // The slice is always exactly 16 bytes, so parseFromParaData's length check passes and
            // mSysPara is never null here.
            sysInfo.mSysPara = SysPara.parseFromParaData(
                    Arrays.copyOfRange(infoData, byteOffset, byteOffset + AckParaDataLen_ReadSysPara));
            
            byteOffset += AckParaDataLen_ReadSysPara;
            sysInfo.mCFG_VID = OdmUtil.bytesToIntBe(infoData, byteOffset, byteOffset + 2);
            byteOffset += 2;
            sysInfo.mCFG_PID = OdmUtil.bytesToIntBe(infoData, byteOffset, byteOffset + 2);
            byteOffset += 2;
            
            // Eight bytes between the id fields and the serial text are stepped over without being
            // read.
            byteOffset += 8; // reserved
            sysInfo.mProductSN = OdmUtil.bytesToAscii(infoData, byteOffset, 8);
            byteOffset += 8;
            
            sysInfo.mSoftwareVersion = OdmUtil.bytesToAscii(infoData, byteOffset, 8);
            byteOffset += 8;
            
            sysInfo.mManufacturer = OdmUtil.bytesToAscii(infoData, byteOffset, 8);
            byteOffset += 8;
            
            sysInfo.mSensorName = OdmUtil.bytesToAscii(infoData, byteOffset, 8);
            byteOffset += 8;
            
            sysInfo.mPassWord = OdmUtil.bytesToIntBe(infoData, byteOffset, byteOffset + 4);
            byteOffset += 4;
            
            sysInfo.mJtagLockFlag = OdmUtil.bytesToIntBe(infoData, byteOffset, byteOffset + 4);
            byteOffset += 4;
            
            sysInfo.mSensorInitEntry = OdmUtil.bytesToIntBe(infoData, byteOffset, byteOffset + 2);
            byteOffset += 2;
            
            sysInfo.mSensorGetImageEntry = OdmUtil.bytesToIntBe(infoData, byteOffset, byteOffset + 2);
            byteOffset += 2;
            // 54 unread bytes (72-125) put the table flag at 126; widening any earlier field
            // shifts every later one.
            byteOffset += 54; // skipped
            sysInfo.mParaTableFlag = OdmUtil.bytesToIntBe(infoData, byteOffset, byteOffset + 2);
            
            return sysInfo;
        }
        
        /**
         * Ends with mSysPara's own toString on a new line; numeric ids are shown in decimal and
         * the flag and entry fields in hex.
         */
        public String toString() {
            return "SysInfo: "
                    + "mCFG_VID="
                    + mCFG_VID
                    + ", mCFG_PID="
                    + mCFG_PID
                    + ", mProductSN="
                    + mProductSN
                    + ", mSoftwareVersion="
                    + mSoftwareVersion
                    + ", mManufacturer="
                    + mManufacturer
                    + ", mSensorName="
                    + mSensorName
                    + "\n, mPassWord=0x"
                    + Integer.toHexString(mPassWord)
                    + ", mJtagLockFlag="
                    + mJtagLockFlag
                    + ", mSensorInitEntry=0x"
                    + Integer.toHexString(mSensorInitEntry)
                    + ", mSensorGetImageEntry=0x"
                    + Integer.toHexString(mSensorGetImageEntry)
                    + ", mParaTableFlag=0x"
                    + Integer.toHexString(mParaTableFlag)
                    + "\n"
                    + mSysPara
                    ;
        }
    }
    
    /**
     * Sixteen-byte system parameter block; the trailing comments give each field's width in the
     * block, not in Java.
     */
    public static class SysPara {
        public int mSysRegister; // 2 bytes
        public int mSensorType; // 2 bytes
        public int mDatabaseSize; // 2 bytes
        public int mSecurityLevel; // 2 bytes
        public int mIcAddr; // 4 bytes
        public int mDataSize; // 2 bytes
        public int mSerialRate; // 2 bytes
        
        /**
         * Decodes fields in order at offsets 0, 2, 4, 6, 8 (four bytes), 12 and 14. Two are
         * converted rather than copied: the data-size code becomes a byte count and the rate field
         * becomes bits per second. Returns null for null input or any length other than 16.
         */
        public static SysPara parseFromParaData(byte[] paraData) {
            int byteOffset = 0;
            
            if((null != paraData) && (paraData.length == AckParaDataLen_ReadSysPara)) {
            } else {
                return null;
            }
            
            SysPara sysPara = new SysPara();
            sysPara.mSysRegister = OdmUtil.bytesToIntBe(paraData, byteOffset, byteOffset + 2);
            byteOffset += 2;
            sysPara.mSensorType = OdmUtil.bytesToIntBe(paraData, byteOffset, byteOffset + 2);
            byteOffset += 2;
            sysPara.mDatabaseSize = OdmUtil.bytesToIntBe(paraData, byteOffset, byteOffset + 2);
            byteOffset += 2;
            sysPara.mSecurityLevel = OdmUtil.bytesToIntBe(paraData, byteOffset, byteOffset + 2);
            byteOffset += 2;
            sysPara.mIcAddr = OdmUtil.bytesToIntBe(paraData, byteOffset, byteOffset + 4);
            byteOffset += 4;
            sysPara.mDataSize = OdmUtil.bytesToIntBe(paraData, byteOffset, byteOffset + 2);
            // Example: stored code 0x02 becomes 128; a code outside 0..3 becomes 0.
            sysPara.mDataSize = convertPacketDataSize(sysPara.mDataSize);
            byteOffset += 2;
            sysPara.mSerialRate = OdmUtil.bytesToIntBe(paraData, byteOffset, byteOffset + 2);
            // Example: stored 6 gives 6*9600 = 57600; stored 12 gives 115200.
            sysPara.mSerialRate = sysPara.mSerialRate * Base_BaudRate;
            
            return sysPara;
        }

        /**
         * Extracts the parameter bytes of an acknowledgement and decodes them. getParaData returns
         * null for a bad header or no parameters, and a slice other than 16 bytes also yields
         * null, so a usable ack needs length token 19.
         */
        public static SysPara parseFromPacket(byte[] ackPacket, int packetOffset,
                int packetLen) {
            byte[] paraData = getParaData(ackPacket, packetOffset, packetLen);
            return parseFromParaData(paraData);
        }
        
        /**
         * Same as the ranged overload over the whole array.
         */
        public static SysPara parseFromPacket(byte[] ackPacket) {
            byte[] paraData = getParaData(ackPacket);
            return parseFromParaData(paraData);
        }

        public String toString() {
            return "SysPara: "
                    + "mSysRegister="
                    + mSysRegister
                    + ", mSensorType="
                    + mSensorType
                    + ", mDatabaseSize="
                    + mDatabaseSize
                    + ", mSecurityLevel="
                    + mSecurityLevel
                    + ", mIcAddr=0x"
                    + Integer.toHexString(mIcAddr)
                    + ", mDataSize="
                    + mDataSize
                    + ", mSerialRate="
                    + mSerialRate;
        }
    }
    
    // Util method.
    
    public static int convertPacketDataSize(int sysParaDataSize) {
        // Maps the size code of the system parameters to a byte count; 0 marks a code outside
        // 0..3.
        switch(sysParaDataSize) {
        case AS60xUtil.SysPara_DataSize32:
            return 32;
        case AS60xUtil.SysPara_DataSize64:
        	return 64;
        case AS60xUtil.SysPara_DataSize128:
            return 128;
        case AS60xUtil.SysPara_DataSize256:
            return 256;
        default:
        	return 0;
        }
    }

    /**
     * Reads the stored checksum from the last two bytes of the range, packetOffset+packetLen-2 up
     * to packetOffset+packetLen. Returns -1 for null or a length under 12; a real 16-bit checksum
     * lies in 0..65535, so -1 never equals a computed one.
     */
    public static int getChecksum(byte[] packet, int packetOffset, int packetLen) {
        int checksum = -1;
        
        // Check the param.
        do {
            if(null == packet) {
                break;
            }
      
            if(packetLen < PACKET_MIN_LENGTH) {
                break;
            }
            
            checksum = OdmUtil.bytesToIntBe(packet, packetOffset + packetLen - 2, packetOffset + packetLen);
            break;
        } while(false);
        
        if(-1 == checksum) {
            Log.w(TAG, "get checksum: input param ivalid!");
        }

        return checksum;
    }

    /**
     * Whole-array overload; null gives -1 without the warning log.
     */
    public static int getChecksum(byte[] packet) {
        if(null == packet) {
            return -1;
        } else {
            return getChecksum(packet, 0, packet.length);
        }
    }

    /**
     * Sums the unsigned bytes from the type byte at offset 6 up to but not including the two
     * checksum bytes, then keeps the low 16 bits. Example for a 12-byte command packet: type,
     * length and code bytes sum to 1+3+1 = 5. A packetLen of 8 or less sums nothing and returns 0.
     */
    public static int calcuChecksum(byte[] packet, int packetOffset, int packetLen) {
        int bufLen = packetLen;
        int bytesDataLen = bufLen - 6 - 2;
        int checksum = 0;
        for (int i = 0; i < bytesDataLen; i++)
            checksum += (packet[i + packetOffset + 6]) & 0x000000FF;
        // Discards carries above 16 bits, e.g. a raw sum of 0x10005 becomes 0x0005.
        checksum = checksum & 0x0000FFFF;
        return checksum;
    }

    /**
     * Null gives -1, outside the 0..65535 range of real checksums.
     */
    public static int calcuChecksum(byte[] packet) {
        if(null == packet) {
            return -1;
        } else {
            return calcuChecksum(packet, 0, packet.length);
        }
    }

    /**
     * Computes the checksum over the range and writes it into the range's last two bytes, so
     * header and body must be complete before the call. Returns 0 on success and -1 for null or a
     * length under 12.
     */
    public static int fillChecksum(byte[] packet, int packetOffset, int packetLen) {
        int checksum = -1;
        
        do {
            if(null == packet) {
                break;
            }

            if(packetLen < PACKET_MIN_LENGTH) {
                break;
            }
            
            checksum = calcuChecksum(packet, packetOffset, packetLen);
            OdmUtil.byteArraySetWordBe(packet, checksum, packetOffset + packetLen - 2);
            // From here the variable holds the status, not the sum.
            checksum = 0;
            
            break;
        } while(false);
        
        if(-1 == checksum) {
            Log.w(TAG, "fill checksum: input param ivalid!");
        }
        
        return checksum;
    }

    public static int fillChecksum(byte[] packet) {
        if(null == packet) {
            return -1;
        } else {
            return fillChecksum(packet, 0, packet.length);
        }
    }
    
    /**
     * Writes the nine header bytes: token at 0, address at 2-5, type at 6 and body length at 7-8.
     * The array needs at least 9 bytes, and packetDataLen must count code, parameters and checksum
     * but not the header.
     */
    public static void fillPacketHeader(byte[] packet, int packetIcAddr, int pakcetType, int packetDataLen) {
        // Header
        OdmUtil.byteArraySetBytes(packet, PACKET_HEADER_TOKEN, PacketOffset_Header);
        
        // ICaddr
        OdmUtil.byteArraySetIntBe(packet, packetIcAddr, PacketOffset_IcAddr);
        
        // Package type
        OdmUtil.byteArraySetByte(packet, pakcetType, PacketOffset_TypeToken);
        
        // Package length.
        OdmUtil.byteArraySetWordBe(packet, packetDataLen, PacketOffset_LengthToken);
    }

    /**
     * Also writes the command code at offset 9, so the array needs at least 10 bytes.
     */
    public static void fillPacketHeader(byte[] packet, int packetIcAddr, int pakcetType, int packetDataLen, int cmdTokenValue) {
        fillPacketHeader(packet, packetIcAddr, pakcetType, packetDataLen);
        
        // CMD Token.
        OdmUtil.byteArraySetByte(packet, cmdTokenValue, PacketOffset_CmdToken);
    }

    /**
     * Copies dataLen bytes from paraDataBuf[dataOffset] to offset 10, right after the command
     * code; System.arraycopy throws if either range is out of bounds.
     */
    public static void fillParaData(byte[] packet, byte[] paraDataBuf, int dataOffset, int dataLen) {
        System.arraycopy(paraDataBuf, dataOffset, packet, PacketOffset_ParaData, dataLen);
    }
    
    /**
     * Writes the whole parameter array starting at offset 10.
     */
    public static void fillParaData(byte[] packet, byte[] paraData) {
        OdmUtil.byteArraySetBytes(packet, paraData, PacketOffset_ParaData);
    }
    
    /**
     * Copies the first two bytes of the range; null or a length under 2 returns null and logs a
     * warning.
     */
    public static byte[] getPacketHeaderToken(byte[] packet, int packetOffset, int packetLen) {
        byte[] tokenBuf = null;
        
        do {
            if(null == packet) {
                break;
            }
            
            if(packetLen < PACKET_HEADER_TOKEN_LENGTH) {
                break;
            }
            
            tokenBuf = Arrays.copyOfRange(packet, packetOffset, 
                    packetOffset + PACKET_HEADER_TOKEN_LENGTH);
            
            break;
        } while(false);
        
        if(null == tokenBuf) {
            Log.w(TAG, "get header token: input param ivalid!");
        }

        return tokenBuf;
    }

    /**
     * A null token from getPacketHeaderToken compares unequal, so null or short input returns
     * false instead of throwing.
     */
    public static boolean startWithHeaderToken(byte[] packet, int packetOffset, int packetLen) {
        boolean result = true;
        do {
            byte[] headerToken = getPacketHeaderToken(packet, packetOffset, packetLen);
            if (Arrays.equals(PACKET_HEADER_TOKEN, headerToken)) {
                result = true;
                break;
            } else {
                result = false;
                Log.w(TAG, "data not start with header token!");
                break;
            }
        } while (false);
        return result;
    }

    public static boolean startWithHeaderToken(byte[] packet) {
        if(null == packet) {
            return false;
        } else {
            return startWithHeaderToken(packet, 0, packet.length);
        }
    }

    /**
     * Accepts a range that starts with the token and is at least 9 bytes long; the type and length
     * values are not looked at. Every field getter calls this first, so a false here turns their
     * results into the UNKNOW or -1 values.
     */
    public static boolean isValidHeader(byte[] packet, int packetOffset, int packetLen) {
        boolean valid = false;
        
        do {
            if(null == packet) {
                break;
            }
            
            if(!startWithHeaderToken(packet, packetOffset, packetLen)) {
                break;
            }
            
            if(packetLen < PACKET_HEADER_LENGTH) {
                break;
            }
            
            valid = true;
        } while(false);
        
        if(valid == false) {
            Log.w(TAG, "data not start with packert header!");
        }
        
        return valid;
    }

    public static boolean isValidHeader(byte[] packet) {
        if(null == packet) {
            return false;
        } else {
            return isValidHeader(packet, 0, packet.length);
        }
    }

    /**
     * Returns the type byte at offset 6 without checking it is one of the four known types, or
     * PACKET_TYPE_UNKNOW when the header check fails.
     */
    public static int getPacketType(byte[] packet, int packetOffset, int packetLen) {
        int pakcetType = PACKET_TYPE_UNKNOW;
        
        do {
            if(!isValidHeader(packet, packetOffset, packetLen)) {
                break;
            }
            
            // Masking turns the signed Java byte into 0..255 so it compares equal to the positive
            // type constants.
            pakcetType = packet[packetOffset + PacketOffset_TypeToken] & 0xFF;
        } while(false);
        
        return pakcetType;
    }

    public static int getPacketType(byte[] packet) {
        if(null == packet) {
            return PACKET_TYPE_UNKNOW;
        } else {
            return getPacketType(packet, 0, packet.length);
        }
    }

    /**
     * True for ordinary and last data packets only.
     */
    public static boolean isDataPacket(int packetType) {
        switch (packetType) {
        case PACKET_TYPE_DATA:
        case PACKET_TYPE_LAST_DATA:
            return true;
        default:
            return false;
        }
    }

    /**
     * Reads offset 9 as a command code, which only means that in a command packet; in an ack the
     * same byte is the result code. The header check guarantees 9 bytes, so the caller must supply
     * at least 10.
     */
    public static int getCmdType(byte[] packet, int packetOffset, int packetLen) {
        int cmdType = PS_CmdTypeUnknow;
        
        do {
            if(!isValidHeader(packet, packetOffset, packetLen)) {
                break;
            }
            
            cmdType = packet[packetOffset + PacketOffset_CmdToken] & 0xFF;
        } while(false);
        
        return cmdType;
    }

    public static int getCmdType(byte[] packet) {
        if(null == packet) {
            return PS_CmdTypeUnknow;
        } else {
            return getCmdType(packet, 0, packet.length);
        }
    }

    /**
     * Reads offset 9 as a result code masked to 0..255, or RetCode_Unknow when the header check
     * fails.
     */
    public static int getResultCode(byte[] packet, int packetOffset, int packetLen) {
        int resultCode = RetCode_Unknow;
        
        do {
            if(!isValidHeader(packet, packetOffset, packetLen)) {
                break;
            }
            
            resultCode = packet[packetOffset + PacketOffset_ResultCode] & 0xFF;
        } while(false);
        
        return resultCode;
    }

    public static int getResultCode(byte[] ackPacket) {
        if(null == ackPacket) {
            return RetCode_Unknow;
        } else {
            return getResultCode(ackPacket, 0, ackPacket.length);
        }
    }

    /**
     * Decodes the two-byte length token at offsets 7-8: the count of bytes after the header,
     * checksum included, e.g. 3 for a 12-byte command packet. Returns -1 when the header check
     * fails.
     */
    public static int getPacketDataLength(byte[] packet, int packetOffset, int packetLen) {
        int packetDataLen = -1;
        
        do {
            if(!isValidHeader(packet, packetOffset, packetLen)) {
                break;
            }
            
            packetDataLen = OdmUtil.bytesToIntBe(packet,
                    packetOffset + PacketOffset_LengthToken, 
                    packetOffset + PacketOffset_LengthToken + PACKET_LENGTH_TOKEN_LENGTH);
        } while (false);

        return packetDataLen;
    }

    public static int getPacketDataLength(byte[] packet) {
        if(null == packet) {
            return -1;
        } else {
            return getPacketDataLength(packet, 0, packet.length);
        }
    }
    
    /**
     * Subtracts the code byte and the checksum from the length token: token 19 gives 16, token 3
     * gives 0. Tokens below 3 return -1, so callers can tell "no parameters" (0) from "not a
     * packet" (-1).
     */
    public static int getParaDataLength(byte[] packet, int packetOffset, int packetLen) {
        int paraDataLen = 0;
        int packetDataLen = 0;
      
        do {
            packetDataLen = getPacketDataLength(packet, packetOffset, packetLen);
            // The -1 from a failed header check also lands here.
            if (packetDataLen < PACKET_MIN_DATA_SIZE) {
            	Log.e(TAG, "Packet data length invalid!");
            	paraDataLen = -1;
            	break;
            }
            
            // Ignore the cmd token and check sum
            paraDataLen = packetDataLen - 2 - (PacketOffset_ParaData - PacketOffset_CmdToken);
            
        } while(false);
        
        return paraDataLen;
    }

    public static int getParaDataLength(byte[] packet) {
        if(null == packet) {
            return -1;
        } else {
            return getParaDataLength(packet, 0, packet.length);
        }
    }

    /**
     * Works from only the first nine bytes: when the header is valid, the type is one of the four
     * known values and the length token is at least 3, returns token + 9, e.g. 3 gives 12 and 19
     * gives 28. Otherwise returns -1 and logs the bytes in hex.
     */
    public static int getPacketLength(byte[] packetHeader) {
        int packetLen = -1;
        
        do {
            int packetType = getPacketType(packetHeader);
            int packetDataLen = getPacketDataLength(packetHeader);
            if(!isValidPacketType(packetType)) {
                break;
            }

            if (packetDataLen >= PACKET_MIN_DATA_SIZE) {
                // OK.
            } else {
                break;
            }
            
            packetLen = packetDataLen + PACKET_HEADER_LENGTH;
            break;
        } while (false);
        
        if(-1 == packetLen) {
            Log.e(TAG, "get packet length failed. packetHeader: " + OdmUtil.bytesToHexString(packetHeader));
        }

        return packetLen;
    }

    /**
     * Checks the header, then compares the computed checksum with the stored one. For ranges under
     * 12 bytes getChecksum gives -1 while calcuChecksum never goes below 0, so such ranges always
     * fail. The length token is not compared with packetLen.
     */
    public static boolean isValidPacket(byte[] packet, int packetOffset, int packetLen) {
        boolean valid = false;
        
        int packetSum = 0;
        int caclulatePacketSum = 0;
        
        do {
            if(!isValidHeader(packet, packetOffset, packetLen)) {
                break;
            }
            
            caclulatePacketSum = calcuChecksum(packet, packetOffset, packetLen);
            packetSum = getChecksum(packet, packetOffset, packetLen);
            if(caclulatePacketSum == packetSum) {
                valid = true;
            } else {
                Log.w(TAG, "packet invalid: calcSum=0x" +
                                           Integer.toHexString(caclulatePacketSum) +
                                           ", paktSum=0x" +
                                           Integer.toHexString(packetSum));
            }
        } while(false);
        
        return valid;
    }

    public static boolean isValidPacket(byte[] packet) {
        if(null == packet) {
            return false;
        } else {
            return isValidPacket(packet, 0, packet.length);
        }
    }

    /**
     * True for exactly the four defined type values; getPacketLength uses it to reject unknown
     * types.
     */
    public static boolean isValidPacketType(int packetType) {
        switch (packetType) {
        case PACKET_TYPE_CMD:
        case PACKET_TYPE_DATA:
        case PACKET_TYPE_ACK:
        case PACKET_TYPE_LAST_DATA:
            return true;
        default:
            return false;
        }
    }

    /**
     * Needs a matching checksum and type 0x07; the checksum test runs first, so a corrupted packet
     * fails before its type is read.
     */
    public static boolean isAckPacket(byte[] packet, int packetOffset, int packetLen) {
        return isValidPacket(packet, packetOffset, packetLen) && 
                (PACKET_TYPE_ACK == getPacketType(packet, packetOffset, packetLen));
    }

    public static boolean isAckPacket(byte[] packet) {
        return isValidPacket(packet) && 
                (PACKET_TYPE_ACK == getPacketType(packet));
    }
    
    /**
     * Adds a match on the parameter count; pass AckParaDataLen_NoParaData (0) for an ack that
     * carries only a result code, which has length token 3.
     */
    public static boolean isExpectAckPacket(
            byte[] packet, int packetOffset, int packetLen, 
            int expectAckParaDataLen) {
        return isAckPacket(packet, packetOffset, packetLen) &&
               (expectAckParaDataLen == getParaDataLength(packet, packetOffset, packetLen));
    }
    
    public static boolean isExpectAckPacket(
            byte[] packet, int expectAckParaDataLen) {
        return isAckPacket(packet) &&
               (expectAckParaDataLen == getParaDataLength(packet));
    }
    
    /**
     * Total packet size for an ack with the given parameter count: params + 9 + 1 + 2. Example:
     * AckParaDataLen_ReadSysPara (16) gives 28, and 0 gives 12.
     */
    public static int getExpectAckPacketLen(int expectAckParaDataLen) {
        return expectAckParaDataLen
                + PACKET_HEADER_LENGTH
                + PACKET_RESULT_CODE_LENGTH
                + PACKET_CHECKSUM_LENGTH;
    }

    /**
     * Copies the parameter bytes that start at offset 10, their count taken from
     * getParaDataLength. Returns null both for a bad header and for a packet with zero parameters,
     * so null alone does not signal an error.
     */
    public static byte[] getParaData(byte[] packet, int packetOffset, int packetLen) {
        byte[] paraData = null;

        do {
            int paraDataLen = getParaDataLength(packet, packetOffset, packetLen);
            if(paraDataLen <= 0) {
                Log.w(TAG, "Packet has no para data.");
                break;
            }
            
            paraData = Arrays.copyOfRange(packet, 
                    packetOffset + PacketOffset_ParaData, 
                    packetOffset + PacketOffset_ParaData + paraDataLen);
        } while (false);

        return paraData;
    }

    public static byte[] getParaData(byte[] packet) {
        if(null == packet) {
            return null;
        } else {
            return getParaData(packet, 0, packet.length);
        }
    }
    
    /**
     * For data packets, which have no code byte: copies length token minus 2 bytes starting at
     * offset 9, e.g. token 130 yields 128 bytes. A bad header gives -1-2 = -3 and a token of 2 or
     * less leaves nothing; both return null.
     */
    public static byte[] getDataPacketData(byte[] dataPacket, int packetOffset, int packetLen) {
        byte[] data = null;

        do {
            int dataLen = getPacketDataLength(dataPacket, packetOffset, packetLen);
            dataLen = dataLen - 2; // Remove the checksum

            if(dataLen <= 0) {
            	Log.w(TAG, "Invalid data packet.");
                break;
            }
            
            data = Arrays.copyOfRange(dataPacket, 
                    packetOffset + DataPacketOffset_ParaData, 
                    packetOffset + DataPacketOffset_ParaData + dataLen);
        } while (false);

        return data;
    }
    
    public static byte[] getDataPacketData(byte[] dataPacket) {
        if(null == dataPacket) {
            return null;
        } else {
            return getDataPacketData(dataPacket, 0, dataPacket.length);
        }
    }

    /**
     * Body size is 1 code byte + 2 checksum bytes + parameters, and the array is body + 9. Example
     * with PS_GetImage and no parameters: 12 bytes, length token 3, and type, length and code
     * bytes summing to 1+3+1 = 5 as the checksum.
     */
    public static byte[] getCmdPacket(int icAddr, int cmdCode, byte[] paraData) {
        byte[] cmdPacket = null;
        int size = 1; // cmd code;
        size+=2; // sum;
        if(null != paraData) {
            size+=paraData.length;
        }
        cmdPacket = new byte[size + PACKET_HEADER_LENGTH];
        fillPacketHeader(cmdPacket, icAddr, PACKET_TYPE_CMD, size, cmdCode);
        if(null != paraData) {
            fillParaData(cmdPacket, paraData);
        }
        // Must stay last: the checksum covers every byte from offset 6 up to it.
        fillChecksum(cmdPacket);
        return cmdPacket;
    }
    
    public static byte[] getCmdPacket(int icAddr, int cmdCode) {
        return getCmdPacket(icAddr, cmdCode, null);
    }
    
    /**
     * No code byte here, so the payload starts at offset 9 and the length token is dataLen + 2;
     * 128 bytes give a 139-byte packet with token 130. Type is PACKET_TYPE_LAST_DATA when
     * isLastPacket is set, else PACKET_TYPE_DATA. Null dataBuf returns null; a bad range throws
     * from System.arraycopy.
     */
    public static byte[] getDataPacket(int icAddr, byte[] dataBuf, int dataOffset, int dataLen, boolean isLastPacket) {
        byte[] dataPacket = null;
        
        do {
            if(null == dataBuf) {
                break;
            }
            
            int dataSize = 0; // no cmd code
            dataSize+=2; // sum;
            dataSize+=dataLen;
            dataPacket = new byte[dataSize + PACKET_HEADER_LENGTH];
            fillPacketHeader(dataPacket, icAddr, isLastPacket ? PACKET_TYPE_LAST_DATA : PACKET_TYPE_DATA, dataSize);
            System.arraycopy(dataBuf, dataOffset, dataPacket, DataPacketOffset_ParaData, dataLen);
            fillChecksum(dataPacket);
            
            break;
        } while (false);
        
        return dataPacket;
    }
    
    /**
     * Same layout as the overload above, sending the whole array.
     */
    public static byte[] getDataPacket(int icAddr, byte[] paraData, boolean isLastPacket) {
        byte[] dataPacket = null;
        
        do {
            if(null == paraData) {
                break;
            }
            
            int size = 2; // Packet data size.
            size+=paraData.length;
            dataPacket = new byte[size + PACKET_HEADER_LENGTH];
            fillPacketHeader(dataPacket, icAddr, isLastPacket ? PACKET_TYPE_LAST_DATA : PACKET_TYPE_DATA, size);
            OdmUtil.byteArraySetBytes(dataPacket, paraData, DataPacketOffset_ParaData);
            fillChecksum(dataPacket);
            
            break;
        } while (false);
        
        return dataPacket;
    }
    
    /**
     * Maps a command code to its constant's name; a value without a case keeps the starting name
     * UnknowCmdType.
     */
    public static String getCmdName(int cmdType) {
        String cmdName = "UnknowCmdType";
        
        do {
            switch(cmdType) {
            case AS60xUtil.PS_GetImage :
                cmdName = "PS_GetImage";
                break;
            case AS60xUtil.PS_GenChar :
                cmdName = "PS_GenChar";
                break;
            case AS60xUtil.PS_Match :
                cmdName = "PS_Match";
                break;
            case AS60xUtil.PS_Search :
                cmdName = "PS_Search";
                break;
            case AS60xUtil.PS_RegModel :
                cmdName = "PS_RegModel";
                break;
            case AS60xUtil.PS_StoreChar :
                cmdName = "PS_StoreChar";
                break;
            case AS60xUtil.PS_LoadChar :
                cmdName = "PS_LoadChar";
                break;
            case AS60xUtil.PS_UpChar :
                cmdName = "PS_UpChar";
                break;
            case AS60xUtil.PS_DownChar :
                cmdName = "PS_DownChar";
                break;
            case AS60xUtil.PS_UpImage :
                cmdName = "PS_UpImage";
                break;
            case AS60xUtil.PS_DownImage :
                cmdName = "PS_DownImage";
                break;
            case AS60xUtil.PS_DeletChar :
                cmdName = "PS_DeletChar";
                break;
            case AS60xUtil.PS_Empty :
                cmdName = "PS_Empty";
                break;
            case AS60xUtil.PS_WriteReg :
                cmdName = "PS_WriteReg";
                break;
            case AS60xUtil.PS_ReadSysPara :
                cmdName = "PS_ReadSysPara";
                break;
            case AS60xUtil.PS_Enroll :
                cmdName = "PS_Enroll";
                break;
            case AS60xUtil.PS_Identify :
                cmdName = "PS_Identify";
                break;
            case AS60xUtil.PS_SetPwd :
                cmdName = "PS_SetPwd";
                break;
            case AS60xUtil.PS_VfyPwd :
                cmdName = "PS_VfyPwd";
                break;
            case AS60xUtil.PS_GetRandomCode :
                cmdName = "PS_GetRandomCode";
                break;
            case AS60xUtil.PS_SetChipAddr :
                cmdName = "PS_SetChipAddr";
                break;
            case AS60xUtil.PS_ReadINFpage :
                cmdName = "PS_ReadINFpage";
                break;
            case AS60xUtil.PS_PortControl :
                cmdName = "PS_PortControl";
                break;
            case AS60xUtil.PS_WriteNotepad:
                cmdName = "PS_WriteNotepad";
                break;
            case AS60xUtil.PS_ReadNotepad :
                cmdName = "PS_ReadNotepad";
                break;
            case AS60xUtil.PS_BurnCode :
                cmdName = "PS_BurnCode";
                break;
            case AS60xUtil.PS_HighSpeedSearch :
                cmdName = "PS_HighSpeedSearch";
                break;
            case AS60xUtil.PS_GenBinImage :
                cmdName = "PS_GenBinImage";
                break;
            case AS60xUtil.PS_ValidTempleteNum :
                cmdName = "PS_ValidTempleteNum";
                break;
            case AS60xUtil.PS_UserGPIOCommand :
                cmdName = "PS_UserGPIOCommand";
                break;
            case AS60xUtil.PS_ReadIndexTable :
                cmdName = "PS_ReadIndexTable";
                break;
            // -1 is what getCmdType returns for a bad header; it gives the same name as the
            // default.
            case AS60xUtil.PS_CmdTypeUnknow :
                cmdName = "UnknowCmdType";
                break;
            }
            
        } while (false);

        return cmdName;
    }

    /**
     * Reads offset 9 through getCmdType, so the name is only right for command packets; for an ack
     * it names whichever command shares the result code's value.
     */
    public static String getCmdName(byte[] cmdPacket) {
        String cmdName = getCmdName(getCmdType(cmdPacket));
        return cmdName;
    }
    
    /**
     * Maps a device result code or one of the 0xF0-range and 0x100-range codes to its constant's
     * name; a value without a case keeps Invalid_RetCode.
     */
    public static String getResultCodeStr(int resultCode) {
        String resultCodeStr = "Invalid_RetCode";

        switch(resultCode) {
        case RetCode_OK:
            resultCodeStr = "RetCode_OK";
            break;

        case RetCode_ReceiveError:
            resultCodeStr = "RetCode_ReceiveError";
            break;

        case RetCode_NoFinger:
            resultCodeStr = "RetCode_NoFinger";
            break;

        case RetCode_GetFailed:
            resultCodeStr = "RetCode_GetFailed";
            break;

        case RetCode_TooDry:
            resultCodeStr = "RetCode_TooDry";
            break;

        case RetCode_TooDamp:
            resultCodeStr = "RetCode_TooDamp";
            break;

        case RetCode_TooRandom:
            resultCodeStr = "RetCode_TooRandom";
            break;

        case RetCode_TooLittleChar:
            resultCodeStr = "RetCode_TooLittleChar";
            break;

        case RetCode_NotMatch:
            resultCodeStr = "RetCode_NotMatch";
            break;

        case RetCode_SearchFailed:
            resultCodeStr = "RetCode_SearchFailed";
            break;

        case RetCode_MergeFailed:
            resultCodeStr = "RetCode_MergeFailed";
            break;

        case RetCode_PageIDInvalid:
            resultCodeStr = "RetCode_PageIDInvalid";
            break;

        case RetCode_ReadFailed:
            resultCodeStr = "RetCode_ReadFailed";
            break;

        case RetCode_UpCharFailed:
            resultCodeStr = "RetCode_UpCharFailed";
            break;

        case RetCode_DownFailed:
            resultCodeStr = "RetCode_DownFailed";
            break;

        case RetCode_UpImageFailed:
            resultCodeStr = "RetCode_UpImageFailed";
            break;

        case RetCode_DeleteFailed:
            resultCodeStr = "RetCode_DeleteFailed";
            break;

        case RetCode_EmptyFailed:
            resultCodeStr = "RetCode_EmptyFailed";
            break;

        case RetCode_SleepFailed:
            resultCodeStr = "RetCode_SleepFailed";
            break;

        case RetCode_PasswdInvalid:
            resultCodeStr = "RetCode_PasswdInvalid";
            break;

        case RetCode_ResetFailed:
            resultCodeStr = "RetCode_ResetFailed";
            break;

        case RetCode_GinFailed:
            resultCodeStr = "RetCode_GinFailed";
            break;

        case RetCode_UpdateFailed:
            resultCodeStr = "RetCode_UpdateFailed";
            break;

        case RetCode_TheSameChar:
            resultCodeStr = "RetCode_TheSameChar";
            break;

        case RetCode_FlashIOError:
            resultCodeStr = "RetCode_FlashIOError";
            break;

        case RetCode_GenericError:
            resultCodeStr = "RetCode_GenericError";
            break;

        case RetCode_InvalidRegId:
            resultCodeStr = "RetCode_InvalidRegId";
            break;

        case RetCode_InvalidRegValue:
            resultCodeStr = "RetCode_InvalidRegValue";
            break;

        case RetCode_InvalidNotepadId:
            resultCodeStr = "RetCode_InvalidNotepadId";
            break;

        case RetCode_PortControlFailed:
            resultCodeStr = "RetCode_PortControlFailed";
            break;

        case RetCode_EnrollFailed:
            resultCodeStr = "RetCode_EnrollFailed";
            break;

        // The value getResultCode returns on a failed header check.
        case RetCode_Unknow:
            resultCodeStr = "RetCode_Unknow";
            break;

        case RetCode_DataReceived:
            resultCodeStr = "RetCode_DataReceived";
            break;

        case RetCode_CmdDataReceived:
            resultCodeStr = "RetCode_CmdDataReceived";
            break;

        case RetCode_ChecksumInvalid:
            resultCodeStr = "RetCode_ChecksumInvalid";
            break;

        case RetCode_HeaderInvalid:
            resultCodeStr = "RetCode_HeaderInvalid";
            break;

        case RetCode_PacketLenInvalid:
            resultCodeStr = "RetCode_PacketLenInvalid";
            break;

        case RetCode_CodeLenInvalid:
            resultCodeStr = "RetCode_CodeLenInvalid";
            break;

        case RetCode_WriteFailed:
            resultCodeStr = "RetCode_WriteFailed";
            break;

        case RetCode_AckTimeout:
            resultCodeStr = "RetCode_AckTimeout";
            break;

        case RetCode_SendFailed:
            resultCodeStr = "RetCode_SendFailed";
            break;

        case RetCode_ParamInvalid:
            resultCodeStr = "RetCode_ParamInvalid";
            break;
        }

        return resultCodeStr;
    }
    
    /**
     * A bad header gives RetCode_Unknow, which maps to the string "RetCode_Unknow".
     */
    public static String getResultCodeStr(byte[] ackPacket) {
        String resultCodeStr = getResultCodeStr(getResultCode(ackPacket));
        return resultCodeStr;
    }
    
    /**
     * Names the four known packet types; any other value, including PACKET_TYPE_UNKNOW, gives
     * Invalid_PacketType.
     */
    public static String getPacketTypeStr(int packetType) {
        String packetTypeStr = "Invalid_PacketType";
        
        switch(packetType) {
        case PACKET_TYPE_CMD :
            packetTypeStr = "PacketType_Cmd";
            break;

        case PACKET_TYPE_DATA :
            packetTypeStr = "PacketType_Data";
            break;

        case PACKET_TYPE_ACK :
            packetTypeStr = "PacketType_Ack";
            break;
            
        case PACKET_TYPE_LAST_DATA :
            packetTypeStr = "PacketType_LastData";
            break;
        }

        return packetTypeStr;
    }

    /**
     * Builds an in-memory image file and decodes it with BitmapFactory: 1078 bytes of header and
     * palette followed by one byte per pixel. Input must be exactly 36864 bytes, two 4-bit pixels
     * per byte, or null is returned; the result is also null when BitmapFactory cannot decode the
     * bytes.
     */
    public static Bitmap getImgBitmap(byte[] imgRawData, boolean rotate180) {
		Bitmap bitmap = null;
		
		do {
			if((null == imgRawData)
					|| (imgRawData.length != IMG_RAW_SIZE)) {
				break;
			}
			
			// Capacity 1078 + 73728 is the exact final size, so the two appends fill it.
			ByteArrayBuffer fileDataBuffer = new ByteArrayBuffer(HEAD_SIZE
					+ ImageBuffer_Size);

			// A fresh copy per call, so writing dimensions and palette never changes HEAD_DATA.
			byte[] head = new byte[HEAD_SIZE];
			System.arraycopy(HEAD_DATA, 0, head, 0, HEAD_DATA.length);

			// set the width and height
			long width = IMAGE_X; // image width
			long height = IMAGE_Y; // image height

			// Width 256 goes in lowest byte first, so bytes 18-21 become 0x00, 0x01, 0x00, 0x00;
			// height 288 (0x120) fills 22-25 as 0x20, 0x01, 0x00, 0x00.
			head[18] = (byte) (width & 0x000000FF);
			width >>= 8;
			head[19] = (byte) (width & 0x000000FF);
			width >>= 8;
			head[20] = (byte) (width & 0x000000FF);
			width >>= 8;
			head[21] = (byte) (width & 0x000000FF);

			head[22] = (byte) (height & 0x000000FF);
			height >>= 8;
			head[23] = (byte) (height & 0x000000FF);
			height >>= 8;
			head[24] = (byte) (height & 0x000000FF);
			height >>= 8;
			head[25] = (byte) (height & 0x000000FF);

			int byte_index;
			byte palatte_index = 0;

			// (1078-54)/4 = 256 four-byte entries, each with three equal bytes set to the entry
			// index and a zero fourth byte. palatte_index turns negative after 127, but its low
			// eight bits still count 0..255.
			for (byte_index = 54; byte_index < 1078; byte_index += 4) {
				head[byte_index + 2] = head[byte_index + 1] = head[byte_index] = (byte) (palatte_index
						& 0x000000FF);
				head[byte_index + 3] = 0;

				palatte_index++;
			}

			fileDataBuffer.append(head, 0, head.length);
			// One output byte per pixel: 36864*2 = 73728.
			byte[] tempData = new byte[IMG_RAW_SIZE * 2];

			// Splits each raw byte into two pixels, high nibble first, each kept in the high four
			// bits: raw 0x3A becomes 0x30 then 0xA0. Only 16 of the 256 palette levels can
			// therefore appear.
			for (int j = 0; j < imgRawData.length; j++) {
				byte c = (byte) (imgRawData[j] & 0xF0);
				// A nibble of 0xF would give 0xF0; GND_COLOR is used instead, so raw 0xF2 becomes
				// GND_COLOR then 0x20.
				if (c == (byte) 0xF0) {
					c = GND_COLOR;
				}
				tempData[j * 2] = c;
				c = (byte) ((imgRawData[j] & 0x0F) << 4);
				if (c == (byte) 0xF0) {
					c = GND_COLOR;
				}
				tempData[j * 2 + 1] = (byte) c;
			}

			fileDataBuffer.append(tempData, 0, tempData.length);
			
			// decodeByteArray reads the first length() bytes of the backing array, which is every
			// byte written above.
			bitmap = BitmapFactory.decodeByteArray(
					fileDataBuffer.buffer(), 0, fileDataBuffer.length());
			
			// Rotation runs after decoding, so the header always describes the unrotated 256x288
			// image.
			if(rotate180) {
				bitmap = OdmUtil.bitmapRotate(bitmap, 180);
			}
		} while(false);
		
        return bitmap;
	}

}
