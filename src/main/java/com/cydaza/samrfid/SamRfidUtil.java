/*
 * Frames, validates and decodes packets exchanged with the ID-card reader module. A packet is a
 * fixed 5-byte header, a 2-byte big-endian length, command or status bytes, payload, and an XOR
 * checksum. getDataLength feeds getPacketLength, which bounds getPacket, getChecksum and
 * isChecksumValid; isValidPacket combines the header, length and checksum checks. getRspCode
 * classifies a valid packet by comparing it whole against canned responses, or by its length
 * field. IDCardInfo.parseFromPacket accepts only a READ_OK packet and slices its payload into
 * UTF-16LE text fields and a raw portrait, translating codes through the static nation and gender
 * maps.
 */
package com.cydaza.samrfid;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SamRfidUtil 
{
	private final static String TAG = "SamRfidUtil";
	private static final boolean DEBUG = true;

	public final static int PACKET_HEADER_LENGTH = 5;
	public final static int PACKET_LENTOKEN_LENGTH = 2;
	/**
	 * 5 header + 2 length + command + argument + checksum = 10, the exact size of each of the
	 * three command arrays below.
	 */
	public final static int PACKET_MIN_LENGTH = PACKET_HEADER_LENGTH + PACKET_LENTOKEN_LENGTH + 3; //cmd byte + cmd data byte + checksum
	public final static int PACKET_CMD_LENGTH = 1;
	public final static int PACKET_CMDDATA_LENGTH = 1;
	public final static int PACKET_CHECKSUM_LENGTH = 1;
	public final static int SAM_READ_BUF_LENGTH = 2048;	// unit: byte
	/**
	 * getRspCode treats a valid packet whose length field is exactly 1288 as READ_OK. That is 3
	 * status bytes + 4 length bytes + 256 text + 1024 image + 1 checksum.
	 */
	public final static int PACKET_READ_OK_MAX_LENGTH = 1288; // 10+1024+254
		
	/**
	 * The length field counts every byte after itself, checksum included: CMD_SEARCH_IDCARD
	 * carries 0x0003 for its bytes 20 01 22.
	 */
	public final static int DATA_LENGTH_HIGH_OFFSET = 5;
	public final static int DATA_LENGTH_LOW_OFFSET = 6;
	public final static int CMD_OFFSET = 7;
	public final static int CMDARG_OFFSET = CMD_OFFSET + PACKET_CMD_LENGTH;
	/**
	 * Response payload starts right after the three status bytes at 7..9; for a card read it
	 * begins with the text and image lengths.
	 */
	public final static int RSPDATA_OFFSET = 10;
	
	public final static int RSP_SW1_OFFSET = 7;
	public final static int RSP_SW2_OFFSET = 8;
	public final static int RSP_SW3_OFFSET = 9;
	
	public final static int BMP_IMAGE_HEIGHT = 126;
	public final static int BMP_IMAGE_WIDTH = 102;
	/**
	 * Equals 54 + 126*308, the size of the BMP that PortraitUtil assembles, where each row is
	 * 102*3 = 306 pixel bytes plus 2 zero bytes.
	 */
	public final static int BMP_IMAGE_MAX_LENGTH = 38862;
	public final static int RAW_IMAGE_MAX_LENGTH = 1024;
	/**
	 * The nine *_BYTES field widths below add up to 256, so a full text block fills this exactly.
	 */
	public final static int INFO_MAX_LENGTH = 256;
	
	/**
	 * Widths are in bytes of UTF-16LE text, two per character, so 30 bytes hold 15 characters.
	 */
	public final static int NAME_BYTES = 30;
	public final static int GENDER_BYTES = 2; //男, or 女
	public final static int NATION_NO_BYTES = 4; //民族编号
	public final static int BORN_BYTES = 16; //YYYYMMDD
	public final static int ADDRESS_BYTES = 70;
	public final static int NUMBER_BYTES = 36; // id no.
	public final static int AGENCY_BYTES = 30; //发证机关
	public final static int PERIOD_BYTES = 32; //YYYYMMDDYYYYMMDD
	public final static int RESERVE_BYTES = 36;
	
	
	/**
	 * Every command and canned response starts with these five bytes; startWithHeader matches
	 * against them.
	 */
	public final static byte PACKET_HEADER[] = {(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96,0x69};
	public final static byte CMD_SEARCH_IDCARD[] = {(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96,0x69,0x00,0x03,0x20,0x01,0x22};
	public final static byte CMD_SELECT_IDCARD[] = {(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96,0x69,0x00,0x03,0x20,0x02,0x21};
	public final static byte CMD_READ_IDCARD[] = {(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96,0x69,0x00,0x03,0x30,0x01,0x32};
	/**
	 * getRspCode compares these against an extracted packet byte for byte, so any difference,
	 * status bytes included, yields a different code.
	 */
	public final static byte RSP_SEARCH_GET_IDCARD[] = {(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96,0x69,0x00,0x08,0x00,0x00,(byte)0x9F,0x00,0x00,0x00,0x00,(byte)0x97};
	public final static byte RSP_SEARCH_NO_IDCARD[] = {(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96,0x69,0x00,0x04,0x00,0x00,(byte)0x80,(byte)0x84};
	public final static byte RSP_SELECT_GET_IDCARD[] = {(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96,0x69,0x00,0x0C,0x00,0x00,(byte)0x90,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,(byte)0x9C};
	public final static byte RSP_SELECT_NO_IDCARD[] = {(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96,0x69,0x00,0x04,0x00,0x00,(byte)0x81,(byte)0x85};
	public final static byte RSP_READ_NO_IDCARD[] = {(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96,0x69,0x00,0x04,0x00,0x00,0x41,0x45};
		
    /**
     * Results of getRspCode; 0 means the packet was invalid or not recognised.
     */
    public static final int RSP_CODE_UNKNOW = 0;	
	public static final int RSP_CODE_SEARCH_OK = 1;
	public static final int RSP_CODE_SEARCH_NOCARD = 2;
	public static final int RSP_CODE_SELECT_OK = 3;
	public static final int RSP_CODE_SELECT_NOCARD = 4;
	public static final int RSP_CODE_READ_OK = 5;
	public static final int RSP_CODE_READ_NOCARD = 6;

	
	/**
	 * Returns the 5 bytes at offset, or null when buffer is null or readLength is below
	 * PACKET_MIN_LENGTH. Since Arrays.equals against null is false, a null here makes
	 * startWithHeader fail.
	 */
	public static byte[] getPacketHeader(byte[] buffer, int offset, int readLength)
	{	
		byte[] packetHeader = null;
		
		if ((null != buffer) && (readLength >= PACKET_MIN_LENGTH))
		{
			packetHeader = Arrays.copyOfRange(buffer, offset, offset + PACKET_HEADER_LENGTH);
	    }    
		
		return packetHeader;
	}			
	
	public static byte[] getPacketHeader(byte[] packet)
	{
		return getPacketHeader(packet, 0, packet.length);
	}
	
	/**
	 * Copies one packet of getPacketLength bytes from offset. Returns null when the length field
	 * is below 3, which would give fewer than PACKET_MIN_LENGTH bytes.
	 */
	public static byte[] getPacket(byte[] buffer, int offset, int readLength)
	{	
		byte[] packet = null;
		
		int packetLength = getPacketLength(buffer, offset, readLength);
		if (packetLength >= PACKET_MIN_LENGTH)
		{
			packet = Arrays.copyOfRange(buffer, offset, offset + packetLength);
		}
				
		return packet;
	}
	
	/**
	 * Reads the big-endian 16-bit length at bytes 5 and 6, masking each byte to 0..255 so a
	 * negative byte does not sign-extend; 0x05 0x08 gives 1288. Returns 0 for a null buffer or
	 * fewer than 7 bytes, and callers take 0 as no packet.
	 */
	public static int getDataLength(byte[] buffer, int offset, int readLength)
	{	
		int dataLength = 0;
		
	    if ((null != buffer) && (readLength >= (PACKET_HEADER_LENGTH + PACKET_LENTOKEN_LENGTH)))
	    {
	    	dataLength = (buffer[offset + DATA_LENGTH_HIGH_OFFSET] & 0x000000FF) << 8;
	    	dataLength += buffer[offset + DATA_LENGTH_LOW_OFFSET] & 0x000000FF;
	    }
	    
	    return dataLength;
	}
	
	public static int getDataLength(byte[] packet)
	{
		 return getDataLength(packet, 0, packet.length);
	}

	//Already A Valid packet
	public static int getPacketLength(byte[] buffer, int offset, int readLength)
	{	
		int packetLength = 0;
		
		int dataLength = getDataLength(buffer, offset, readLength);
		if (dataLength > 0)
		{
			packetLength = dataLength + (PACKET_HEADER_LENGTH + PACKET_LENTOKEN_LENGTH - 1) + PACKET_CHECKSUM_LENGTH;
		}
	    
	    return packetLength;	    
	}
	
	/**
	 * XORs dataLength + 1 bytes starting at the length high byte: both length bytes and everything
	 * up to, but not including, the checksum. For CMD_SEARCH_IDCARD, 00^03^20^01 = 0x22, its last
	 * byte. Returns 0 when the length field is 0.
	 */
	public static int getChecksum(byte[] buffer, int offset, int readLength)
	{	
		int checksum = 0;
	    
		int dataLength = getDataLength(buffer, offset, readLength);
		if (dataLength > 0)
		{
			checksum = buffer[DATA_LENGTH_HIGH_OFFSET + offset] & 0x000000FF;
			for (int i=1; i<(dataLength + PACKET_CMD_LENGTH + PACKET_CHECKSUM_LENGTH - 1); i++)
			{
				checksum = checksum & 0x000000FF;
				checksum ^= (buffer[i + DATA_LENGTH_HIGH_OFFSET + offset]) & 0x000000FF;
			}
		}
		
		return checksum & 0x000000FF;
	}
	
	public static int getChecksum(byte[] packet)
	{
		return getChecksum(packet, 0, packet.length);
	}
	
	/**
	 * Compares the computed XOR with the byte at offset + packetLength - 1, which is the packet's
	 * last byte even when more bytes follow it in the buffer.
	 */
	public static boolean isChecksumValid(byte[] buffer, int offset, int readLength)
	{
		boolean checksumValid = false;
			
		int packetLength = getPacketLength(buffer, offset, readLength);
		if ((packetLength > 0) && (packetLength <= readLength)) // in case of more bytes after packet
		{
			int checksum = getChecksum(buffer, offset, readLength);
			
			checksumValid = (checksum == (buffer[offset + packetLength - 1] & 0x000000FF));		
		}
		
		return checksumValid;
	}
	
	public static boolean isChecksumValid(byte[] packet)
	{
		return isChecksumValid(packet, 0, packet.length);
	}
	
	public static boolean startWithHeader(byte[] buffer, int offset, int readLength)
	{		
		return (Arrays.equals(PACKET_HEADER, getPacketHeader(buffer, offset, readLength)));
	}
	
	public static boolean startWithHeader(byte[] packet)
	{
		return startWithHeader(packet, 0, packet.length);
	}
	
	/**
	 * The checks short-circuit, so length and checksum are examined only after readLength reaches
	 * 10 and the header matches.
	 */
	public static boolean isValidPacket(byte[] buffer, int offset, int readLength)
	{
		boolean validPacket = false;
		
		if ((buffer != null) && (readLength >= PACKET_MIN_LENGTH) && startWithHeader(buffer, offset, readLength) 
			&& (getPacketLength(buffer, offset, readLength) <= readLength) && isChecksumValid(buffer, offset, readLength)
			)
		{	
			validPacket = true;
		}
		
		return validPacket;
	}
	
	public static boolean isValidPacket(byte[] packet)
	{
		return isValidPacket(packet, 0, packet.length);
	}
	
	/**
	 * Extracting exactly one packet first keeps trailing bytes in the buffer from spoiling the
	 * whole-array comparisons. Canned responses are tried before the length test. A packet that
	 * matches none of them and whose length field is not exactly 1288 stays RSP_CODE_UNKNOW.
	 */
	public static int getRspCode(byte[] buffer, int offset, int readLength)
	{
		int rspCode = RSP_CODE_UNKNOW;
		
		byte[] packet = getPacket(buffer, offset, readLength);
		if ((null != packet) && isValidPacket(packet))
		{			
			if (Arrays.equals(RSP_SEARCH_GET_IDCARD, packet))
	        {
	        	rspCode = RSP_CODE_SEARCH_OK;
	        }	        
	        else if (Arrays.equals(RSP_SEARCH_NO_IDCARD, packet))
	        {
	        	rspCode = RSP_CODE_SEARCH_NOCARD;
	        }
	        else if (Arrays.equals(RSP_SELECT_GET_IDCARD, packet))
	        {
	        	rspCode = RSP_CODE_SELECT_OK;
	        }
	        else if (Arrays.equals(RSP_SELECT_NO_IDCARD, packet))
	        {
	        	rspCode = RSP_CODE_SELECT_NOCARD;
	        }
	        else if (Arrays.equals(RSP_READ_NO_IDCARD, packet))
	        {
	        	rspCode = RSP_CODE_READ_NOCARD;
	        }
	        else if (PACKET_READ_OK_MAX_LENGTH == getDataLength(packet))
	        {
	        	rspCode = RSP_CODE_READ_OK;
	        }
		}
		
		return rspCode;
	}

	public static int getRspCode(byte[] packet)
	{
		return getRspCode(packet, 0, packet.length);
	}
	
	/**
	 * Any unmapped code, including RSP_CODE_UNKNOW, gives "UNKNOW".
	 */
	public static String getRspCodeStr(int rspCode)
	{
		String rspCodeStr = "UNKNOW";
		switch (rspCode)
		{
		case RSP_CODE_SEARCH_OK:
			rspCodeStr = "SEARCH_OK";
			break;
			
		case RSP_CODE_SEARCH_NOCARD:
			rspCodeStr = "SEARCH_NOCARD";
			break;
	        
		case RSP_CODE_SELECT_OK:
			rspCodeStr = "SELECT_OK";
			break;
	        
		case RSP_CODE_SELECT_NOCARD:
			rspCodeStr = "SELECT_NOCARD";
			break;
	        
		case RSP_CODE_READ_OK:
			rspCodeStr = "READ_OK";
			break;
	        
		case RSP_CODE_READ_NOCARD:
			rspCodeStr = "READ_NOCARD";
			break;

		default:
			break;
		}
		
		return rspCodeStr;
	}
	
	/**
	 * Holds the decoded fields of one card read; every field stays null until parseFromPacket
	 * fills it. mRawPortrait keeps the image bytes undecoded, bounded by RAW_IMAGE_MAX_LENGTH, the
	 * same size PortraitUtil.getPortraitBitmap pads its input to.
	 */
	public static class IDCardInfo
	{
		public String mName = null;
		public String mGender = null;
		public String mNation = null;
		public String mBorn = null;
		public String mBornYear = null;
		public String mBornMonth = null;
		public String mBornDay = null;
		public String mAddress = null;
		public String mNumber = null;
		public String mAgency = null;
		public String mPeriod = null;
		public String mPeriodStartYear = null;
		public String mPeriodStartMonth = null;
		public String mPeriodStartDay = null;
		public String mPeriodEndYear = null;
		public String mPeriodEndMonth = null;
		public String mPeriodEndDay = null;		
		public byte[] mRawPortrait = null;
				
		/**
		 * Returns null unless the packet is valid, classified as READ_OK and has a length field no
		 * larger than 1288. It also returns null when the text length exceeds 256 or the image
		 * length exceeds 1024.
		 */
		public static IDCardInfo parseFromPacket(byte[] buffer, int offset, int readLength)
		{
			IDCardInfo cardInfo;
			
			if (!isValidPacket(buffer, offset, readLength))
			{
				cardInfo = null;
			}
			else if (RSP_CODE_READ_OK != getRspCode(buffer, offset, readLength))
			{
				cardInfo = null;
			}
			else if (PACKET_READ_OK_MAX_LENGTH < getDataLength(buffer, offset, readLength))
			{
				cardInfo = null;
			}
			else
			{
				cardInfo = new IDCardInfo();
				
				int textLength = 0;
				int imageLength = 0;
				// Payload layout: 2-byte big-endian text length, 2-byte image length, the text
				// block, then the image.
				int cursor = offset + RSPDATA_OFFSET;
								
				textLength = (buffer[cursor + 0] & 0x000000FF) << 8;
				textLength += buffer[cursor + 0+1] & 0x000000FF;
				cursor += 0+2;
				if (textLength > INFO_MAX_LENGTH)
				{
					cardInfo = null;
				}
				else
				{
					imageLength = (buffer[cursor + 0] & 0x000000FF) << 8;
					imageLength += buffer[cursor + 0+1] & 0x000000FF;
					cursor += 0+2;
					if (imageLength > RAW_IMAGE_MAX_LENGTH)
					{
						cardInfo = null;
					}
					else
					{
						byte[] byteBuffer;
						try
						{
							// Fields are sliced in fixed order at fixed widths from the start of
							// the text block. Strings are not trimmed, so any padding characters
							// in a field stay in the value.
							int source = cursor;
							int target = source + NAME_BYTES;		        		        
							byteBuffer = Arrays.copyOfRange(buffer, source, target);
							source += NAME_BYTES;
							cardInfo.mName = new String(byteBuffer, "UTF-16LE");
							
							target = source + GENDER_BYTES;		        		        
							byteBuffer = Arrays.copyOfRange(buffer, source, target);
							source += GENDER_BYTES;
							// Gender is one UTF-16LE character looked up in mGenderMap, so a code
							// other than 1, 2 or 9 leaves mGender null. The nation code is two
							// characters, such as "01", looked up the same way in mNationMap.
							cardInfo.mGender = mGenderMap.get(new String(byteBuffer, "UTF-16LE"));
							
							target = source + NATION_NO_BYTES;
							byteBuffer = Arrays.copyOfRange(buffer, source, target);
							source += NATION_NO_BYTES;
							cardInfo.mNation = mNationMap.get(new String(byteBuffer, "UTF-16LE"));
							
							target = source + BORN_BYTES;
							byteBuffer = Arrays.copyOfRange(buffer, source, target);
							source += BORN_BYTES;
							cardInfo.mBorn = new String(byteBuffer, "UTF-16LE");
							// mBorn holds 8 characters as YYYYMMDD, split at positions 4 and 6.
							cardInfo.mBornYear = cardInfo.mBorn.substring(0, 4);
							cardInfo.mBornMonth = cardInfo.mBorn.substring(4, 6);
							cardInfo.mBornDay = cardInfo.mBorn.substring(6, 8);
							
							target = source + ADDRESS_BYTES;
							byteBuffer = Arrays.copyOfRange(buffer, source, target);
							source += ADDRESS_BYTES;
							cardInfo.mAddress = new String(byteBuffer, "UTF-16LE");
							
							target = source + NUMBER_BYTES;
							byteBuffer = Arrays.copyOfRange(buffer, source, target);
							source += NUMBER_BYTES;
							cardInfo.mNumber = new String(byteBuffer, "UTF-16LE");
							
							target = source + AGENCY_BYTES;
							byteBuffer = Arrays.copyOfRange(buffer, source, target);
							source += AGENCY_BYTES;
							cardInfo.mAgency = new String(byteBuffer, "UTF-16LE");
							
							target = source + PERIOD_BYTES;
							byteBuffer = Arrays.copyOfRange(buffer, source, target);
							source += PERIOD_BYTES;
							cardInfo.mPeriod = new String(byteBuffer, "UTF-16LE");
							// mPeriod holds two YYYYMMDD values back to back: the start in
							// characters 0..8 and the end in 8..16.
							cardInfo.mPeriodStartYear = cardInfo.mPeriod.substring(0, 4);
							cardInfo.mPeriodStartMonth = cardInfo.mPeriod.substring(4, 6);
							cardInfo.mPeriodStartDay = cardInfo.mPeriod.substring(6, 8);
							cardInfo.mPeriodEndYear = cardInfo.mPeriod.substring(8, 12);
							cardInfo.mPeriodEndMonth = cardInfo.mPeriod.substring(12, 14);
							cardInfo.mPeriodEndDay = cardInfo.mPeriod.substring(14, 16);
							
							// The image starts textLength bytes after the text block begins, not
							// after the fields read here, so the 36 RESERVE_BYTES and any other
							// text are skipped.
							cursor += textLength;
							cardInfo.mRawPortrait = Arrays.copyOfRange(buffer, cursor, cursor + imageLength);
						}
						catch (UnsupportedEncodingException ee)
						{
							cardInfo = null;
						}
					}
				}
			}
			
			return cardInfo;
		}
		
		public static IDCardInfo parseFromPacket(byte[] packet)
		{
			return parseFromPacket(packet, 0, packet.length);
		}
				
		/**
		 * Null fields print as "null"; the split date parts and the portrait are left out.
		 */
		public String toString()
		{
			String sb = "IDCard Info: " + mName + ", " + mGender + ", " + mNation + ", " + mBorn + ", " + mNumber + ", " + mPeriod + ", " + mAddress + ", " + mAgency;		
			return sb;
		}
	}	
		    
    /**
     * Maps a two-digit nation code, 01 through 56, to its name; get returns null for any other
     * code. The map is public and mutable, so callers share it and can change it.
     */
    public static Map<String, String> mNationMap = new HashMap<String, String>();     
    static
    {  
    	mNationMap.put("01", "汉");
    	mNationMap.put("02", "蒙古");
    	mNationMap.put("03", "回");
    	mNationMap.put("04", "藏");
    	mNationMap.put("05", "维吾尔");
    	mNationMap.put("06", "苗");
    	mNationMap.put("07", "彝");
    	mNationMap.put("08", "壮");
    	mNationMap.put("09", "布依");
    	mNationMap.put("10", "朝鲜");
    	mNationMap.put("11", "满");
    	mNationMap.put("12", "侗");
    	mNationMap.put("13", "瑶");
    	mNationMap.put("14", "白");
    	mNationMap.put("15", "土家");
    	mNationMap.put("16", "哈尼");
    	mNationMap.put("17", "哈萨克");
    	mNationMap.put("18", "傣");
    	mNationMap.put("19", "黎");
    	mNationMap.put("20", "傈僳");
    	mNationMap.put("21", "佤");
    	mNationMap.put("22", "畲");
    	mNationMap.put("23", "高山");
    	mNationMap.put("24", "拉祜");
    	mNationMap.put("25", "水");
    	mNationMap.put("26", "东乡");
    	mNationMap.put("27", "纳西");
    	mNationMap.put("28", "景颇");
    	mNationMap.put("29", "柯尔克孜");
    	mNationMap.put("30", "土");
    	mNationMap.put("31", "达斡尔");
    	mNationMap.put("32", "仫佬");
    	mNationMap.put("33", "羌");
    	mNationMap.put("34", "布朗");
    	mNationMap.put("35", "撒拉");
    	mNationMap.put("36", "毛南");
    	mNationMap.put("37", "仡佬");
    	mNationMap.put("38", "锡伯");
    	mNationMap.put("39", "阿昌");
    	mNationMap.put("40", "普米");
    	mNationMap.put("41", "塔吉克");
    	mNationMap.put("42", "怒");
    	mNationMap.put("43", "乌孜别克");
    	mNationMap.put("44", "俄罗斯");
    	mNationMap.put("45", "鄂温克");
    	mNationMap.put("46", "德昂");
    	mNationMap.put("47", "保安");
    	mNationMap.put("48", "裕固");
    	mNationMap.put("49", "京");
    	mNationMap.put("50", "塔塔尔");
    	mNationMap.put("51", "独龙");
    	mNationMap.put("52", "鄂伦春");
    	mNationMap.put("53", "赫哲");
    	mNationMap.put("54", "门巴");
    	mNationMap.put("55", "珞巴");
    	mNationMap.put("56", "基诺");
    } 
    
    /**
     * Maps the one-character gender code to its label: 1, 2, or 9 for other.
     */
    public static Map<String, String> mGenderMap = new HashMap<String, String>();     
    static
    {  
    	mGenderMap.put("1", "男");
    	mGenderMap.put("2", "女");
    	mGenderMap.put("9", "其他");
    } 
}
