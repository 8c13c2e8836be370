/*
 * Converts between byte arrays and hex text.
 */
package com.vise.baseble.utils;

public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 字节转十六进制文本(小写)
     */
    public static String encodeHexStr(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask after the shift drops the sign extension: (byte) 0xAB shifts to -6, masked
            // to 0xA, giving "ab".
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * 十六进制文本(大小写均可)转字节, 奇数长度时末位字符忽略
     */
    public static byte[] hexStringToByteArray(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // "ff" parses to 255 and is cast to (byte) -1; characters that are not hex throw
            // NumberFormatException.
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
