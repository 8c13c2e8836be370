/*
 * Conversions between bytes and unsigned numbers or uppercase hex text.
 */
package com.vise.baseble.utils;

public class ConvertHelper {

    /**
     * 高位在前的无符号整数, 如 (0x01, 0x02) = 258
     */
    public static int bytesToInt(byte... bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Each byte shifts the earlier ones up 8 bits, so bytes beyond four push the oldest
            // ones out, and no bytes gives 0.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * data 从 offset 起 length 个字节的十六进制文本(大写)
     */
    public static String byteArrayToHexString(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            // Example: {0x0A, (byte) 0xFF} becomes "0AFF"; a range past the end of data throws
            // ArrayIndexOutOfBoundsException.
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexStringToByteArray(String hex) {
        return HexUtil.hexStringToByteArray(hex);
    }
}
