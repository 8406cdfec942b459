/*
 * Builds ISO 7816 command APDUs as byte arrays and reads the status word of card replies. Callers
 * send a command from selectByName, readBinary, getBalance or readRecord, then pass the reply to
 * isOkey or getBytes, which judge it by its last two bytes.
 */
package com.cydaza.pn544;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ParseUtil {
    public static final byte[] ERROR = new byte[] { 0x6f, 0x00 };

    private String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("0x");
        if (src == null || src.length <= 0) {
            return null;
        }

        char[] buffer = new char[2];
        for (int i = 0; i < src.length; i++) {
            buffer[0] = Character.forDigit((src[i] >>> 4) & 0x0F, 16);
            buffer[1] = Character.forDigit(src[i] & 0x0F, 16);
            System.out.println(buffer);
            stringBuilder.append(buffer);
        }
        return stringBuilder.toString();
    }

    /**
     * 生成 SELECT（按名称选择）命令
     */
    public static byte[] selectByName(byte[] name) {
        // The extra 6 bytes are CLA, INS, P1, P2, the length byte and the trailing Le; a 14-byte
        // name gives a 20-byte command.
        ByteBuffer buff = ByteBuffer.allocate(name.length + 6);
        buff.put((byte) 0x00) // CLA
                .put((byte) 0xA4) // cmd-id
                .put((byte) 0x04) // param1: 0x04 按名称选择
                .put((byte) 0x00) // param2: 0x00 第1个或唯一的匹配项
                .put((byte) name.length) // dataLength
                .put(name)
                .put((byte) 0x00);
        return buff.array();
    }

    /**
     * data needs at least two bytes. The sign-extended high byte is cut off by the short cast:
     * 0x90 0x00 gives 0xFFFF9000, which becomes 0x9000.
     */
    public static boolean isOkey(byte[] data) {
        int d = data.length;
        short sw12 = (short) ((data[d - 2] << 8) | data[d - 1] & 0xFF);
        // 9000 表示成功，其它失败
        return sw12 == (short) 0x9000;
    }

    /**
     * 生成 READ BINARY 命令
     */
    public static byte[] readBinary(int sfi) {
        // 00 B0
        // P1 最高位置1，低5位为SFI
        byte[] cmd = new byte[] {
                (byte) 0x00, (byte) 0xB0,
                (byte) (0x80 | (sfi & 0x1F)),
                (byte) 0x00, (byte) 0x00
        };
        // For sfi 21, P1 is 0x80 | 0x15 = 0x95.
        return cmd;
    }

    /**
     * 生成读取 GET BALANCE 数据的命令，期望返回4个字节
     * 
     * @param isEP true：P2 为 0x02。false：P2 为 0x01。
     */
    public static byte[] getBalance(boolean isEP) {
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0x80;
        cmd[1] = (byte) 0x5C;
        cmd[2] = (byte) 0x00;
        if (isEP) {
            cmd[3] = (byte) 0x02;
        } else {
            cmd[3] = (byte) 0x01;
        }
        cmd[4] = (byte) 0x04;
        return cmd;
    }

    /**
     * 生成读取记录命令。 index为0时从第1条记录开始读取
     */
    public static byte[] readRecord(int sfi, int index) {
        // 00 B2
        // P1 为记录索引号, P2 高5位为SFI, 低3位为0x04或0x05
        byte[] cmd;
        // Per ISO 7816, P2 low bits 0x04 read only record P1 and 0x05 read from P1 to the last
        // record; for sfi 24, P2 is 0xC4 or 0xC5.
        if (index != 0) {
            cmd = new byte[] {
                    (byte) 0x00, (byte) 0xB2,
                    (byte) index, (byte) ((sfi << 3) | 0x04),
                    (byte) 0x00
            };
        } else {
            cmd = new byte[] {
                    (byte) 0x00, (byte) 0xB2,
                    (byte) 0x01, (byte) ((sfi << 3) | 0x05),
                    (byte) 0x00
            };
        }
        return cmd;
    }

    public static byte[] getBytes(byte[] data) {
        byte[] EMPTY = new byte[0];
        // A failed status gives an empty array, not null.
        if (!isOkey(data)) {
            return EMPTY;
        }
        return Arrays.copyOfRange(data, 0, data.length - 2);
    }
}
