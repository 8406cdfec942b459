/*
 * Builds and checks the byte packets exchanged with a barcode decoder, and holds the opcodes,
 * packet offsets, wait values and parameter numbers that go into them. Each packet is a length
 * byte, an opcode, a message source and a status, then an optional payload and a two-byte
 * checksum. getCmdPacket lays out that header and payload, then calls fillChecksum to close the
 * packet. Incoming bytes go through isValidPacket and getPacketOpcode before parseDecodeData or
 * parseReplyRevision reads the payload, and the revision getters pick fields out of the array
 * parseReplyRevision returns. Every member is static, and no state is kept between calls.
 */
package com.cydaza.se955;

import android.util.Log;

import com.cydaza.OdmUtil;

/**
 * Never instantiated by the code here; DEBUG gates the Log.d tracing in the parse methods and
 * revision getters, while a checksum mismatch is always logged as a warning.
 */
public class SE955Util {
    private static final boolean DEBUG = true;
    private static final String TAG = "SE955Util";

    /**
     * Status values for callers; no method in this class returns them, since the packet helpers
     * return booleans, arrays, strings or OPCODE_UNKNOW instead.
     */
    public static final int RET_SUCCESS = 0;
    public static final int RET_FAILED = -1;

    /**
     * Packet ID
     */
    public static final int PcktIdLength = 0;
    /**
     * Byte offsets into a packet: 0 is the count of bytes before the checksum, 1 the opcode, 2 the
     * message source and 3 the status, with a command payload from 4. Decode text is read from 5,
     * one byte later, and a revision reply from 4, so PcktIdDataStart and PcktIdReplyRvsnStart
     * share a value.
     */
    public static final int PcktIdOpcode = 1;
    public static final int PcktIdMsgSource = 2;
    public static final int PcktIdStatus = 3;
    public static final int PcktIdDataStart = 4;
    public static final int PcktIdDecodeDataStart = 5;
    public static final int PcktIdReplyRvsnStart = 4;
    /**
     * The number of fields parseReplyRevision must yield for the four revision getters to return
     * anything but null.
     */
    public static final int ReplyRevisionCount = 4;

    /**
     * getOpcodeString names these, and getPacketOpcode returns them unsigned, so 0xd0 compares
     * equal to CMD_ACK.
     */
    public static final int CMD_ACK = 0xd0;
    public static final int CMD_NAK = 0xd1;

    /**
     * Opcodes
     */
    public static final int REQUEST_REVISION = 0xa3;
    public static final int REPLY_REVISION = 0xa4;
    public static final int PARAM_DEFAULTS = 0xc8;
    public static final int CUSTOM_DEFAULTS = 0x12;
    public static final int PARAM_SEND = 0xc6;
    public static final int PARAM_REQUEST = 0xc7;
    public static final int AIM_ON = 0xc5;
    public static final int AIM_OFF = 0xc4;
    public static final int BEEP = 0xe6;
    public static final int LED_ON = 0xe7;
    public static final int LED_OFF = 0xe8;
    public static final int SCAN_ENABLE = 0xe9;
    public static final int SCAN_DISABLE = 0xea;
    public static final int SLEEP = 0xeb;
    public static final int START_DECODE = 0xe4;
    public static final int STOP_DECODE = 0xe5;
    public static final int CODE32_PREFIX = 0xe7;
    /**
     * Only DECODE_DATA packets are read by parseDecodeData and only REPLY_REVISION ones by
     * parseReplyRevision; any other opcode makes those methods return null.
     */
    public static final int DECODE_DATA = 0xf3;
    public static final int EVENT = 0xf6;

    /**
     * Beep Code
     */
    public static final int NO_BEEP_REQUIRED = 0xff;

    /**
     * Values for the byte at PcktIdStatus; getCmdPacket copies whichever int is passed into offset
     * 3 without checking it.
     */
    public static final int STATUS_TEMPORARY = 0x00;
    public static final int STATUS_PERMANENT = 0x08;

    public static final int PARAM_NUM_ALL = 0xfe;

    /**
     * Time Interval
     */
    public static final int NORMAL_CMD_ACK_WAIT = 100;
    /**
     * Wait values grouped by command kind, where reading all parameters gets three times the
     * single-command value and MAX_CMD_ACK_WAIT is the largest at 1000; no method in this class
     * reads them.
     */
    public static final int GET_PARAM_ACK_WAIT = 100;
    public static final int GET_ALL_PARAM_ACK_WAIT = 300;
    public static final int MAX_CMD_ACK_WAIT = 1000;

    /**
     * Length of command and response
     */
    public static final int MIN_COMMAND_LENGTH = 4;
    public static final int MAX_COMMAND_LENGTH = 256;
    public static final int CMD_ACK_LENGTH = 6;
    public static final int PACKET_CHECKSUM_LENGTH = 2;
    /**
     * isValidPacket checks this six-byte minimum (4 header bytes plus 2 checksum bytes) before
     * isChecksumValid runs, so a shorter buffer is rejected before anything reads data[dataLen -
     * 2].
     */
    public static final int MIN_PACKET_LENGTH = CMD_ACK_LENGTH;
    /**
     * 256 + 2 = 258. READ_BUF_LENGTH uses the same sum, so one read buffer can hold the largest
     * packet.
     */
    public static final int MAX_PACKET_LENGTH = MAX_COMMAND_LENGTH + PACKET_CHECKSUM_LENGTH;
    public static final int READ_BUF_LENGTH = MAX_COMMAND_LENGTH + PACKET_CHECKSUM_LENGTH;
    public static final int MIN_GET_PARAM_LENGTH = 9;

    /**
     * Message source
     */
    public static final int TYPE_DECODER = 0x00;
    /**
     * Value for the byte at PcktIdMsgSource; getCmdPacket writes whichever is passed without
     * checking it.
     */
    public static final int TYPE_HOST = 0x04;

    public static final int ParamNumPowerMode = 0x80;
    public static final int ParamNumTiggerMode = 0x8a;
    public static final int ParamNumLaserOnTime = 0x88;
    public static final int ParamNumSameSymbolTimeOut = 0x89;
    public static final int ParamNumAimDuration = 0xed;
    public static final int ParamNumDecodeDataPacketFormat = 0xee;
    public static final int ParamNumBaudRate = 0x9c;

    public static final int PacketFormat_RawDecodeData = 0x00;
    public static final int PacketFormat_PacketedDecodeData = 0x01;

    /**
     * Power Mode
     */
    public static final int PowerMode_Continuous = 0x00;
    public static final int PowerMode_Low = 0x01;

    /**
     * Tigger Mode
     */
    public static final int TiggerMode_Level = 0x00;
    public static final int TiggerMode_Pulse = 0x02;
    public static final int TiggerMode_Continuous = 0x04;
    public static final int TiggerMode_Blinking = 0x07;
    public static final int TiggerMode_Host = 0x08;

    /**
     * Baud Rate
     */
    public static final int BaudRate_300 = 0x01;
    public static final int BaudRate_600 = 0x02;
    public static final int BaudRate_1200 = 0x03;
    public static final int BaudRate_2400 = 0x04;
    public static final int BaudRate_4800 = 0x05;
    public static final int BaudRate_9600 = 0x06;
    public static final int BaudRate_19200 = 0x07;
    public static final int BaudRate_38400 = 0x08;

    /* Parameter Number Constants */
    public static final int UPC_A = 0x01;
    public static final int UPC_E = 0x02;
    public static final int UPC_E1 = 0x0c;
    public static final int EAN_8 = 0x04;
    public static final int EAN_13 = 0x03;
    public static final int CODE128 = 0x08;
    public static final int CODE93 = 0x09;
    public static final int CODE11 = 0x0a;
    public static final int INTERLEAVED_2_OF_5 = 0x06;
    public static final int DISCRETE_2_OF_5 = 0x05;
    /**
     * CODE39 equals OPCODE_UNKNOW numerically (0), but the two belong to different fields, so a
     * value's meaning comes from where it sits in a packet.
     */
    public static final int CODE39 = 0x00;
    public static final int UCC_EAN128 = 0x0e;
    public static final int MSI = 0x0b;
    public static final int CODABAR = 0x07;
    public static final int TRIOPTIC_CODE39 = 0x0d;

    public static final int EAN_8_ZERO_EXTEND = 0x27;
    public static final int CONVERT_CODE39_TO_CODE32 = 0x56;
    public static final int CODE39_CHECK_DIGIT_VERIFICATION = 0x30;
    public static final int CODE39_FULL_ASCII_CONVERSION = 0x11;
    public static final int CONVERT_UPC_E_TO_A = 0x25;
    public static final int CONVERT_UPC_E1_TO_A = 0x26;
    public static final int UPC_EAN_SECURITY_LEVEL = 0x4d;

    public static final int DECODE_UPC_EAN_SUPPLEMENTALS = 0x10;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_IGNORE = 0x00;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_DECODE = 0x01;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_AUTODISCRIMINATE = 0x02;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_ENABLE_SMART = 0x03;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_ENABLE_378_379 = 0x04;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_ENABLE_978_979 = 0x05;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_ENABLE_414_419_434_439 = 0x06;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_ENABLE_977 = 0x07;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_ENABLE_491 = 0x08;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_USER_PROGRAMMABLE_TYPE_1 = 0x09;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_USER_PROGRAMMABLE_TYPE_1_AND_2 = 0x0a;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_SMART_PLUS_USER_1 = 0x0b;
    public static final int DECODE_UPC_EAN_SUPPLEMENTALS_SMART_PLUS_USER_1_AND_2 = 0x0c;

    public static final int EAN_8_DISABLE = 0x00;
    public static final int EAN_8_ENABLE = 0x01;
    public static final int CONVERT_EAN_8_TO_EAN_13 = 0xe0;
    public static final int EAN_13_DISABLE = 0x00;
    public static final int EAN_13_ENABLE = 0x01;
    public static final int BOOKLAND_EAN = 0x53;
    public static final int BOOKLAND_EAN_ENABLE = 0x01;
    public static final int BOOKLAND_EAN_DISABLE = 0x00;
    /**
     * Some parameter numbers in this group are held as two-byte arrays rather than ints. The
     * (byte) cast is needed for entries above 0x7f, which a Java byte can only store as a negative
     * value.
     */
    public static final byte[] BOOKLAND_ISBN_FORMAT = {(byte) 0xf1, 0x40};
    public static final int BOOKLAND_ISBN_FORMAT_10 = 0x00;
    public static final int BOOKLAND_ISBN_FORMAT_13 = 0x01;

    public static final int INTERLEAVED_2_OF_5_DISABLE = 0x00;
    public static final int INTERLEAVED_2_OF_5_ENABLE = 0x01;
    public static final int CONVERT_INTERLEAVED_2_OF_5_TO_EAN = 0x52;
    public static final int CONVERT_INTERLEAVED_2_OF_5_TO_EAN_ENABLE = 0x01;
    public static final int CONVERT_INTERLEAVED_2_OF_5_TO_EAN_DISABLE = 0x00;

    public static final byte[] CHINESE_2_OF_5 = {(byte) 0xf0, (byte) 0x98};
    public static final int CHINESE_2_OF_5_ENABLE = 0x01;
    public static final int CHINESE_2_OF_5_DISABLE = 0x00;

    public static final byte[] GS1_DATABAR = {(byte) 0xf0, 0x52};
    public static final byte[] GS1_DATABAR_LIMITED = {(byte) 0xf0, 0x53};
    public static final byte[] GS1_DATABAR_EXPANDED = {(byte) 0xf0, 0x54};
    public static final byte[] CONVERT_GS1_DATABAR_TO_UPC_EAN = {(byte) 0xf0, (byte) 0x8d};
    public static final int GS1_DATABAR_ENABLE = 0x01;
    public static final int GS1_DATABAR_DISABLE = 0x00;
    public static final int GS1_DATABAR_LIMITED_ENABLE = 0x01;
    public static final int GS1_DATABAR_LIMITED_DISABLE = 0x00;
    public static final int GS1_DATABAR_EXPANDED_ENABLE = 0x01;
    public static final int GS1_DATABAR_EXPANDED_DISABLE = 0x00;
    public static final int CONVERT_GS1_DATABAR_TO_UPC_EAN_ENABLE = 0x01;
    public static final int CONVERT_GS1_DATABAR_TO_UPC_EAN_DISABLE = 0x00;

    public static final int INTERLEAVED_2_OF_5_HIGH_BYTE_LENGTH = 0x17;
    public static final int INTERLEAVED_2_OF_5_LOW_BYTE_LENGTH = 0x16;
    public static final int INTERLEAVED_2_OF_5_HIGH_BYTE_LENGTH_DEF = 0x00;
    /**
     * The _DEF values are written in hex with their decimal in a trailing comment. A length
     * setting uses separate HIGH_BYTE and LOW_BYTE parameter numbers, here 0x17 and 0x16, and each
     * has its own default.
     */
    public static final int INTERLEAVED_2_OF_5_LOW_BYTE_LENGTH_DEF = 0x0e;/* == 14 */

    public static final int DISCRETE_2_OF_5_DISABLE = 0x00;
    public static final int DISCRETE_2_OF_5_ENABLE = 0x01;
    public static final int DISCRETE_2_OF_5_HIGH_BYTE_LENGTH = 0x15;
    public static final int DISCRETE_2_OF_5_LOW_BYTE_LENGTH = 0x14;
    public static final int DISCRETE_2_OF_5_LOW_BYTE_LENGTH_DEF = 0x0c;/* == 12 */
    public static final int DISCRETE_2_OF_5_HIGH_BYTE_LENGTH_DEF = 0x00;

    public static final int CODE39_DISABLE = 0x00;
    public static final int CODE39_ENABLE = 0x01;
    /**
     * The *_LENGTH constants are parameter numbers and the *_LENGTH_DEF ones their defaults.
     * CODE39_MAX_LENGTH (0x13) pairs with 55 and CODE39_MIN_LENGTH (0x12) pairs with 2, and the
     * same naming holds for CODE11, CODABAR, CODE93 and MSI below.
     */
    public static final int CODE39_MAX_LENGTH = 0x13;
    public static final int CODE39_MIN_LENGTH = 0x12;
    public static final int CODE39_MAX_LENGTH_DEF = 0x37;/* == 55 */
    public static final int CODE39_MIN_LENGTH_DEF = 0x02;
    public static final int TRANSMIT_CODE39_CHECK_DIGIT = 0x2b;
    public static final int TRANSMIT_CODE39_CHECK_DIGIT_ENABLE = 0x01;
    public static final int TRANSMIT_CODE39_CHECK_DIGIT_DISABLE = 0x00;
    public static final int CODE39_FULL_ASCII_CONVERSION_DISABLE = 0x00;
    public static final int CODE39_FULL_ASCII_CONVERSION_ENABLE = 0x01;
    public static final int CODE39_CHECK_DIGIT_VERIFICATION_DISABLE = 0x00;
    public static final int CODE39_CHECK_DIGIT_VERIFICATION_ENABLE = 0x01;

    public static final int UPC_E_ENABLE = 0x01;
    public static final int UPC_E_DISABLE = 0x00;
    public static final int UPC_E1_ENABLE = 0x01;
    public static final int UPC_E1_DISABLE = 0x00;
    public static final int UPC_A_ENABLE = 0x01;
    public static final int UPC_A_DISABLE = 0x00;
    public static final int CONVERT_UPC_E_TO_A_ENABLE = 0x01;
    public static final int CONVERT_UPC_E_TO_A_DISABLE = 0x00;
    public static final int CONVERT_UPC_E1_TO_A_ENABLE = 0x01;
    public static final int CONVERT_UPC_E1_TO_A_DISABLE = 0x00;

    public static final int CODE11_DISABLE = 0x00;
    public static final int CODE11_ENABLE = 0x01;
    public static final int CODE11_MAX_LENGTH = 0x1d;
    public static final int CODE11_MIN_LENGTH = 0x1c;
    public static final int CODE11_MAX_LENGTH_DEF = 0x37;/* == 55 */
    public static final int CODE11_MIN_LENGTH_DEF = 0x04;
    public static final int CODE11_CHECK_DIGIT_VERIFICATION = 0x34;
    public static final int TRANSMIT_CODE11_CHECK_DIGIT = 0x2f;
    public static final int CODE11_CHECK_DIGIT_VERIFICATION_DISABLE = 0x00;
    public static final int CODE11_CHECK_DIGIT_VERIFICATION_ENABLE = 0x01;
    public static final int TRANSMIT_CODE11_CHECK_DIGIT_ENABLE = 0x01;
    public static final int TRANSMIT_CODE11_CHECK_DIGIT_DISABLE = 0x00;

    public static final int INTERLEAVED_2_OF_5_CHECK_DIGIT_VERIFICATION = 0x31;
    public static final int TRANSMIT_INTERLEAVED_2_OF_5_CHECK_DIGIT = 0x2c;
    public static final int INTERLEAVED_2_OF_5_CHECK_DIGIT_VERIFICATION_DISABLE = 0x00;
    public static final int INTERLEAVED_2_OF_5_CHECK_DIGIT_VERIFICATION_USS_CHECK_DIGIT = 0x01;
    public static final int INTERLEAVED_2_OF_5_CHECK_DIGIT_VERIFICATION_OPCC_CHECK_DIGIT = 0x02;
    public static final int TRANSMIT_INTERLEAVED_2_OF_5_CHECK_DIGIT_ENABLE = 0x01;
    public static final int TRANSMIT_INTERLEAVED_2_OF_5_CHECK_DIGIT_DISABLE = 0x00;

    public static final int CODABAR_ENABLE = 0x01;
    public static final int CODABAR_DISABLE = 0x00;
    public static final int CODABAR_MAX_LENGTH = 0x19;
    public static final int CODABAR_MIN_LENGTH = 0x18;
    public static final int CODABAR_MAX_LENGTH_DEF = 0x37;/* == 55 */
    public static final int CODABAR_MIN_LENGTH_DEF = 0x05;

    public static final int CODE128_ENABLE = 0x01;
    public static final int CODE128_DISABLE = 0x00;

    public static final int CODE93_ENABLE = 0x01;
    public static final int CODE93_DISABLE = 0x00;
    public static final int CODE93_MAX_LENGTH = 0x1b;
    public static final int CODE93_MIN_LENGTH = 0x1a;
    public static final int CODE93_MAX_LENGTH_DEF = 0x37;/* == 55 */
    public static final int CODE93_MIN_LENGTH_DEF = 0x04;

    public static final int MSI_CHECK_DIGITS = 0x32;
    public static final int TRANSMIT_MSI_CHECK_DIGIT = 0x2e;
    public static final int TRANSMIT_MSI_CHECK_DIGIT_ENABLE = 0x01;
    public static final int TRANSMIT_MSI_CHECK_DIGIT_DISABLE = 0x00;
    public static final int MSI_CHECK_DIGIT_ALGORITHM = 0x33;
    public static final int MSI_CHECK_DIGIT_ALGORITHM_MOD10_MOD11 = 0x00;
    public static final int MSI_CHECK_DIGIT_ALGORITHM_MOD10_MOD10 = 0x01;
    public static final int MSI_ENABLE = 0x01;
    public static final int MSI_DISABLE = 0x00;
    public static final int MSI_MAX_LENGTH = 0x1f;
    public static final int MSI_MIN_LENGTH = 0x1e;
    public static final int MSI_MAX_LENGTH_DEF = 0x37;/* == 55 */
    public static final int MSI_MIN_LENGTH_DEF = 0x06;
    public static final int MSI_CHECK_DIGITS_ONE = 0x00;
    public static final int MSI_CHECK_DIGITS_TWO = 0x01;

    public static final int CLSI_EDITING_ENABLE = 0x01;
    public static final int CLSI_EDITING_DISABLE = 0x00;
    public static final int CLSI_EDITING = 0x36;
    public static final int NOTIS_EDITING_ENABLE = 0x01;
    public static final int NOTIS_EDITING_DISABLE = 0x00;
    public static final int NOTIS_EDITING = 0x37;

    public static final int TRIOPTIC_CODE39_ENABLE = 0x01;
    public static final int TRIOPTIC_CODE39_DISABLE = 0x00;
    public static final int CODE32_PREFIX_ENABLE = 0x01;
    public static final int CODE32_PREFIX_DISABLE = 0x00;
    public static final int CONVERT_CODE39_TO_CODE32_ENABLE = 0x01;
    public static final int CONVERT_CODE39_TO_CODE32_DISABLE = 0x00;

    public static final int TRANSMIT_UPC_A_CHECK_DIGIT = 0x28;
    public static final int TRANSMIT_UPC_A_CHECK_DIGIT_ENABLE = 0x01;
    public static final int TRANSMIT_UPC_A_CHECK_DIGIT_DISABLE = 0x00;
    public static final int TRANSMIT_UPC_E_CHECK_DIGIT = 0x29;
    public static final int TRANSMIT_UPC_E_CHECK_DIGIT_ENABLE = 0x01;
    public static final int TRANSMIT_UPC_E_CHECK_DIGIT_DISABLE = 0x00;
    public static final int TRANSMIT_UPC_E1_CHECK_DIGIT = 0x2a;
    public static final int TRANSMIT_UPC_E1_CHECK_DIGIT_ENABLE = 0x01;
    public static final int TRANSMIT_UPC_E1_CHECK_DIGIT_DISABLE = 0x00;

    public static final int ISBT128 = 0x54;
    public static final int ISBT128_ENABLE = 0x01;
    public static final int ISBT128_DISABLE = 0x00;

    public static final int UPC_EAN_SECURITY_LEVEL_3 = 0x03;
    public static final int UPC_EAN_SECURITY_LEVEL_2 = 0x02;
    public static final int UPC_EAN_SECURITY_LEVEL_1 = 0x01;
    public static final int UPC_EAN_SECURITY_LEVEL_0 = 0x00;

    public static final int UCC_COUPON_EXTENDED_CODE = 0x55;
    public static final int UCC_COUPON_EXTENDED_CODE_ENABLE = 0x01;
    public static final int UCC_COUPON_EXTENDED_CODE_DISABLE = 0x00;
    public static final int UCC_EAN128_ENABLE = 0x01;
    public static final int UCC_EAN128_DISABLE = 0x00;

    public static final int EAN_8_ZERO_EXTEND_ENABLE = 0x01;
    public static final int EAN_8_ZERO_EXTEND_DISABLE = 0x00;
    public static final int CONVERT_EAN_8_TO_EAN_13_TYPE_IS_EAN_8 = 0x01;
    public static final int CONVERT_EAN_8_TO_EAN_13_TYPE_IS_EAN_13 = 0x00;

    /* Parameter number/value pairs after the leading 0xff */
    public static final byte[] FACTORY_DEFAULT_PARAMS = {
            (byte) 0xff, (byte) 0x8c, 0x01, (byte) 0x91,
            0x01, (byte) 0xf0, (byte) 0x91, 0x00,
            (byte) 0x88, 0x1E, (byte) 0xEd,
            0x00, (byte) 0x80, 0x01,
            (byte) 0x8a, 0x00, (byte) 0x89, 0x0a,
            0x38, 0x01, (byte) 0x5e, 0x00, (byte) 0xec, 0x01,
            0x4e, 0x01, 0x43, 0x00, 0x01, 0x01, 0x02, 0x01, 0x0c,
            0x00, 0x04, 0x01, 0x03, 0x01, (byte) 0x53,
            0x00, 0x10, 0x00, (byte) 0xF4, (byte) 0xF1, 0x43,
            (byte) 0xff, (byte) 0xff, (byte) 0xF4, (byte) 0xF1, 0x44, (byte) 0xff, (byte) 0xff, 0x50, 0x07,
            0x28, 0x01, 0x29,
            0x01, 0x2a,
            0x01,
            0x22, 0x01, 0x23,
            0x01, 0x24,
            0x01,
            0x25, 0x00, 0x26, 0x00, 0x27, 0x00, (byte) 0xf1, 0x40, 0x00, (byte) 0xe0,
            0x00, (byte) 0x4d,
            0x00, 0x55,
            0x00, 0x08,
            0x01, 0x0e,
            0x01, 0x54,
            0x01, 0x00,
            0x00, 0x0d,
            0x00, 0x56,
            0x00, (byte) 0xe7, 0x00, 0x12, 0x02,
            0x13, 0x37,
            0x30, 0x00, 0x2b, 0x00, 0x11, 0x00, 0x09,
            0x00, 0x1a, 0x04, 0x1b, 0x37, 0x0a,
            0x00, 0x1c, 0x04, 0x1d, 0x37, 0x34, 0x00, 0x2f, 0x00, 0x06, 0x01, 0x16,
            0x0e, 0x17, 0x00, 0x31, 0x00, 0x2c, 0x00, 0x52, 0x00, 0x05,
            0x00, 0x14, 0x0c, 0x15, 0x00, (byte) 0xf0, (byte) 0x98, 0x01, 0x07,
            0x00, 0x18, 0x05, 0x19, 0x37, 0x36, 0x00, 0x37, 0x00, 0x0b, 0x00, 0x1e, 0x06, 0x1f, 0x37, 0x32, 0x00,
            0x2e, 0x00, 0x33, 0x01, (byte) 0xf0, 0x52, 0x00, (byte) 0xf0, 0x53, 0x00, (byte) 0xf0, 0x54, 0x00,
            (byte) 0xf0, (byte) 0x8d, 0x00, 0x2d, 0x00, 0x69, 0x00, 0x68, 0x0A, 0x6a, 0x0D,
            (byte) 0xeb, 0x00, (byte) 0x9c, 0x06, (byte) 0x9e, 0x04, (byte) 0x9f, 0x01, (byte) 0xee, 0x00,
            (byte) 0x9b, 0x14,
            (byte) 0x9d, 0x01, 0x6e, 0x00,
            (byte) 0xef, 0x14,
            (byte) 0xf0, 0x00,
            0x00, (byte) 0xf0, 0x02,
            0x00, (byte) 0xf0, 0x03,
            0x00,
    };

    /**
     * Begins with the same 0xff byte as FACTORY_DEFAULT_PARAMS. Only the entries above 0x7f carry
     * a (byte) cast, because an int literal that large does not fit a signed Java byte without
     * one.
     */
    public static final byte[] INIT_PARAMS = {
            (byte) 0xff, (byte) 0x88, 0x1E, (byte) 0xEd,
            0x00, (byte) 0x80, 0x00,
            (byte) 0x8a, 0x08, (byte) 0x89, 0x05,
            0x38, 0x01, 0x01, 0x01, 0x02, 0x01, 0x0c,
            0x01, 0x04, 0x01, 0x03, 0x01, 0x53,
            0x01, 0x10, 0x02, 0x08,
            0x01, 0x0e,
            0x01, 0x54,
            0x01, 0x00,
            0x01, 0x0d,
            0x01, 0x09,
            0x01, 0x0a,
            0x01, 0x06, 0x01, 0x05, 0x01, (byte) 0xf0, (byte) 0x98, 0x01, 0x07,
            0x01, 0x0b, (byte) 0x01, (byte) 0xf0, 0x52, 0x01, (byte) 0x9e, 0x04, (byte) 0x9f, 0x01, (byte) 0xee, 0x01,
            (byte) 0x9b, 0x14,
            (byte) 0x9d, 0x01
    };

    /**
     * Sums every byte before the last two as an unsigned value (& 0xFF maps Java's signed bytes to
     * 0–255) and subtracts the sum from 0x10000. It then compares the high byte of the result with
     * data[dataLen - 2] and the low byte with data[dataLen - 1]. Because dataLen can be less than
     * data.length, trailing bytes of a larger read buffer are ignored. A dataLen under 2 would
     * index before the array, which is why isValidPacket checks the minimum length first.
     */
    public static boolean isChecksumValid(byte data[], int dataLen) {
        int checkSum = 0;
        int crc = 0, crcH = 0;
        // For the six-byte packet 04 E4 04 00 FF 14 the loop sums 0x04 + 0xE4 + 0x04 + 0x00 =
        // 0xEC. Then 0x10000 - 0xEC = 0xFF14, whose bytes FF and 14 match the last two.
        for (int i = 0; i < dataLen - PACKET_CHECKSUM_LENGTH; i++) {
            checkSum += (data[i] & 0xFF);
        }
        // With at most 256 summed bytes of 0xFF (a MAX_PACKET_LENGTH packet), the sum stays at or
        // below 0xFF00, so this value stays positive. The division and modulo then split it
        // cleanly into two bytes.
        checkSum = 0x10000 - checkSum;
        crcH = checkSum / 0x100;
        crc = checkSum % 0x100;
        boolean valid = ((crcH == (data[dataLen - 2] & 0xff)) && (crc == (data[dataLen - 1] & 0xff)));
        if (!valid) {
            Log.w(TAG, "Data check sum invalid!");
        }
        return valid;
    }

    /**
     * data must be non-null, since its length is read here, and the whole array is taken as the
     * packet.
     */
    public static boolean isChecksumValid(byte[] data) {
        return isChecksumValid(data, data.length);
    }

    /**
     * Writes the checksum that isChecksumValid expects into the last two of the first dataLen
     * bytes, high byte first, overwriting whatever they held. The caller must leave those two
     * bytes free. It returns the same array it was given, so getCmdPacket can ignore the result.
     */
    public static byte[] fillChecksum(byte[] data, int dataLen) {
        int checkSum = 0;
        for (int i = 0; i < dataLen - PACKET_CHECKSUM_LENGTH; i++) {
            checkSum = checkSum + (data[i] & 0xFF);
        }
        checkSum = 0x10000 - checkSum;
        // (byte) keeps only the low 8 bits, so 0xFF is stored as -1 and read back as 255 by the &
        // 0xff in isChecksumValid.
        data[dataLen - 2] = (byte) (checkSum / 0x100);
        data[dataLen - 1] = (byte) (checkSum % 0x100);
        return data;
    }

    public static byte[] fillChecksum(byte[] data) {
        return fillChecksum(data, data.length);
    }

    /**
     * The && order matters: the null check and the six-byte minimum must both pass before
     * isChecksumValid reads data[dataLen - 2].
     */
    public static boolean isValidPacket(byte[] data, int dataLen) {
        return (data != null && dataLen >= MIN_PACKET_LENGTH && isChecksumValid(data, dataLen));
    }

    public static boolean isValidPacket(byte[] data) {
        return isValidPacket(data, data.length);
    }

    /**
     * The length byte counts everything except the checksum. A null or empty payload gives a
     * 6-byte packet with length 4, and a 2-byte payload gives an 8-byte packet with length 6.
     * Since the length is one byte, payloads of up to 251 bytes keep it within 255. For example,
     * getCmdPacket(START_DECODE, TYPE_HOST, STATUS_TEMPORARY, null) yields 04 E4 04 00 FF 14.
     */
    public static byte[] getCmdPacket(int opcode, int msgSource, int status, byte[] data) {
        int pktLength = CMD_ACK_LENGTH + ((null != data && data.length > 0) ? (data.length) : 0);
        byte[] packet = new byte[pktLength];
        packet[PcktIdLength] = (byte) (pktLength - PACKET_CHECKSUM_LENGTH);
        packet[PcktIdOpcode] = (byte) opcode;
        packet[PcktIdMsgSource] = (byte) msgSource;
        packet[PcktIdStatus] = (byte) status;
        // Null and zero-length payloads are handled alike here and in the length sum above, so
        // neither adds bytes to the packet.
        if (null != data && data.length > 0) {
            System.arraycopy(data, 0, packet, PcktIdDataStart, data.length);
        }
        // Must run last, after every header and payload byte is in place, because the checksum
        // covers all of them.
        SE955Util.fillChecksum(packet);
        return packet;
    }

    /**
     * Returns the opcode byte as 0–255 only when the first bufLength bytes pass isValidPacket. A
     * null buffer, one shorter than six bytes, or a checksum mismatch all give OPCODE_UNKNOW (0).
     * parseDecodeData and parseReplyRevision compare the result with one opcode constant, so a bad
     * packet matches nothing and they return null.
     */
    public static int getPacketOpcode(byte[] packetBuf, int bufLength) {
        if (null == packetBuf) {
            return OPCODE_UNKNOW;
        }
        if (!SE955Util.isValidPacket(packetBuf, bufLength)) {
            return OPCODE_UNKNOW;
        }
        return packetBuf[PcktIdOpcode] & 0xFF;// unsigned, for opcodes above 127
    }

    public static int getPacketOpcode(byte[] packetBuf) {
        return getPacketOpcode(packetBuf, packetBuf.length);
    }

    /**
     * Returns the payload of a valid DECODE_DATA packet as ASCII text, or null for any other
     * opcode or a failed check. The text runs from offset 5 up to the checksum, so a 10-byte
     * packet yields 10 - 5 - 2 = 3 characters, from bytes 5 to 7, and byte 4 is not included.
     * dataLength lets a caller pass a larger read buffer that holds one packet at its start.
     */
    public static String parseDecodeData(byte[] dataBuf, int dataLength) {
        String snStr = null;
        if (getPacketOpcode(dataBuf, dataLength) == DECODE_DATA) {
            snStr = OdmUtil.bytesToAscii(dataBuf, (int) PcktIdDecodeDataStart,
                    dataLength - PcktIdDecodeDataStart - PACKET_CHECKSUM_LENGTH);
        }
        if (DEBUG) Log.d(TAG, "parseDecodeData snStr=" + snStr);
        return snStr;
    }

    public static String parseDecodeData(byte[] dataBuf) {
        return parseDecodeData(dataBuf, dataBuf.length);
    }

    /**
     * Splits the payload of a valid REPLY_REVISION packet into fields, or returns null for any
     * other opcode or a failed check. The bytes from offset 4 up to the checksum become a hex
     * string, which is split at each whole 0x20 byte. The first two fields are turned back into
     * ASCII text, and the rest stay as hex digits, which is the form the four getters below
     * return.
     */
    public static String[] parseReplyRevision(byte[] dataBuf, int dataLength) {
        String rvsnStrHex = null;
        if (getPacketOpcode(dataBuf, dataLength) == REPLY_REVISION) {
            rvsnStrHex = OdmUtil.bytesToHexString(dataBuf, (int) PcktIdReplyRvsnStart,
                    dataLength - PcktIdReplyRvsnStart - PACKET_CHECKSUM_LENGTH);
        }
        if (DEBUG) Log.d(TAG, "parseReplyRevision rvsnStrHex=" + rvsnStrHex);
        String[] rvsnStrList = null;
        if (rvsnStrHex != null) {
            // fields are separated by spaces: whole bytes 0x20, not "20" across two bytes
            rvsnStrList = rvsnStrHex.replaceAll("(..)", "$1 ").split("(?<=^| )20 ");
            // Removes the spaces added above, so "41 42 " becomes "4142" again.
            for (int i = 0; i < rvsnStrList.length; i++) rvsnStrList[i] = rvsnStrList[i].replace(" ", "");
            // Fields 0 and 1 are read without a length check, so the payload needs at least one
            // 0x20 byte. In the example, "4142" becomes the text "AB".
            rvsnStrList[0] = OdmUtil.bytesToAscii(OdmUtil.hexStringToBytes(rvsnStrList[0]));
            rvsnStrList[1] = OdmUtil.bytesToAscii(OdmUtil.hexStringToBytes(rvsnStrList[1]));
        }
        return rvsnStrList;
    }

    public static String[] parseReplyRevision(byte[] dataBuf) {
        return parseReplyRevision(dataBuf, dataBuf.length);
    }

    /**
     * Returns field 0 (already ASCII from parseReplyRevision) only when exactly ReplyRevisionCount
     * fields were found; a null list or any other count gives null. Each getter below applies the
     * same check.
     */
    public static String getSwRevision(String[] replyRevisionList) {
        String swRevision = null;
        if (null != replyRevisionList && ReplyRevisionCount == replyRevisionList.length) {
            swRevision = replyRevisionList[0];
        }
        if (DEBUG) Log.d(TAG, "getSwRevision: " + swRevision);
        return swRevision;
    }

    /**
     * Field 1, the other field that parseReplyRevision turns into ASCII.
     */
    public static String getBoardType(String[] replyRevisionList) {
        String boardType = null;
        if (null != replyRevisionList && ReplyRevisionCount == replyRevisionList.length) {
            boardType = replyRevisionList[1];
        }
        if (DEBUG) Log.d(TAG, "getBoardType: " + boardType);
        return boardType;
    }

    /**
     * Field 2, left as the hex digits of its bytes, e.g. "0102" for bytes 0x01 0x02.
     */
    public static String getScannerId(String[] replyRevisionList) {
        String scannerId = null;
        if (null != replyRevisionList && ReplyRevisionCount == replyRevisionList.length) {
            scannerId = replyRevisionList[2];
        }
        if (DEBUG) Log.d(TAG, "getScannerId: " + scannerId);
        return scannerId;
    }

    /**
     * Field 3, also kept as hex. A further 0x20 byte in the reply would make a fifth field, and
     * then every getter returns null.
     */
    public static String getPgmChksum(String[] replyRevisionList) {
        String pgmChksum = null;
        if (null != replyRevisionList && ReplyRevisionCount == replyRevisionList.length) {
            pgmChksum = replyRevisionList[3];
        }
        if (DEBUG) Log.d(TAG, "getPgmChksum: " + pgmChksum);
        return pgmChksum;
    }

    /**
     * No opcode constant above has the value 0, so getPacketOpcode uses it to mean "no valid
     * packet", and getOpcodeString reports it as "UNKNOW OPCODE: 0".
     */
    public static final int OPCODE_UNKNOW = 0x0;

    /**
     * Maps an opcode, such as the result of getPacketOpcode, to its constant's name for logging,
     * and never returns null. Any value not listed, OPCODE_UNKNOW included, falls to the default
     * case with the number in decimal, so 0xf0 gives "UNKNOW OPCODE: 240".
     */
    public static String getOpcodeString(int opcode) {
        String opcodeStr = null;
        switch (opcode) {
            case CMD_ACK:
                opcodeStr = "CMD_ACK";
                break;
            case CMD_NAK:
                opcodeStr = "CMD_NAK";
                break;
            case REQUEST_REVISION:
                opcodeStr = "REQUEST_REVISION";
                break;
            case REPLY_REVISION:
                opcodeStr = "REPLY_REVISION";
                break;
            case PARAM_DEFAULTS:
                opcodeStr = "PARAM_DEFAULTS";
                break;
            case CUSTOM_DEFAULTS:
                opcodeStr = "CUSTOM_DEFAULTS";
                break;
            case PARAM_SEND:
                opcodeStr = "PARAM_SEND";
                break;
            case PARAM_REQUEST:
                opcodeStr = "PARAM_REQUEST";
                break;
            case AIM_ON:
                opcodeStr = "AIM_ON";
                break;
            case AIM_OFF:
                opcodeStr = "AIM_OFF";
                break;
            case BEEP:
                opcodeStr = "BEEP";
                break;
            // CODE32_PREFIX has the same value 0xe7, and a switch cannot hold both constants, so
            // 0xe7 is always reported as LED_ON.
            case LED_ON:
                opcodeStr = "LED_ON";
                break;
            case LED_OFF:
                opcodeStr = "LED_OFF";
                break;
            case SCAN_ENABLE:
                opcodeStr = "SCAN_ENABLE";
                break;
            case SCAN_DISABLE:
                opcodeStr = "SCAN_DISABLE";
                break;
            case SLEEP:
                opcodeStr = "SLEEP";
                break;
            case START_DECODE:
                opcodeStr = "START_DECODE";
                break;
            case STOP_DECODE:
                opcodeStr = "STOP_DECODE";
                break;
            case DECODE_DATA:
                opcodeStr = "DECODE_DATA";
                break;
            case EVENT:
                opcodeStr = "EVENT";
                break;
            default:
                opcodeStr = "UNKNOW OPCODE: " + opcode;
                break;
        }
        return opcodeStr;
    }
}
