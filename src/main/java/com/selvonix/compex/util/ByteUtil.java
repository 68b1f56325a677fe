/*
 * Turns raw bytes into hex text.
 */
package com.selvonix.compex.util;

/**
 * 字节工具类
 */
public class ByteUtil {
    /**
     * 转成大写十六进制文本，每字节两个字符，无分隔符，如{0x0F, 0x01}为"0F01"；null返回null
     */
    public static String byteToString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking widens the byte as unsigned, so -1 becomes 255 and prints FF rather than
            // FFFFFFFF.
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
