/*
 * Static byte helpers for the frame format: merging arrays, fixed-width integer encoding in either
 * byte order, CRC-16, framing and 20-byte splitting. crcEncrypt computes the CRC over the content
 * with checkCRC_XW and prepends the header and the length field.
 */
package com.vise.baseble.utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * C 车协议的字节工具. 一帧为: 帧头(2) + 长度(2, 高位在前, = 内容长度 + 2) + 内容 + 校验(2, CRC-16/XMODEM)
 */
public class ConvertUtil {

    /**
     * BLE 一次最多写 20 字节
     */
    private static final int PACKET_SIZE = 20;

    public static byte[] byteMerger(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            // Every array must be non-null, or reading its length throws NullPointerException.
            length += array.length;
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, pos, array.length);
            pos += array.length;
        }
        return result;
    }

    /**
     * 字符串的 ASCII 码
     */
    public static byte[] stringToBytes(String s) {
        // Characters outside ASCII become the charset's replacement byte, '?'.
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    public static byte[] intToBytes(int value, boolean highFirst) {
        byte[] b = {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
        // Example: 0x01020304 gives 01 02 03 04 high byte first, or 04 03 02 01 otherwise.
        return highFirst ? b : new byte[]{b[3], b[2], b[1], b[0]};
    }

    public static byte[] shortToBytes(short value, boolean highFirst) {
        return highFirst ? new byte[]{(byte) (value >> 8), (byte) value} : new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * 高位在前
     */
    public static byte[] shortToBytes(short value) {
        return shortToBytes(value, true);
    }

    public static int getIntFrom2ByteArray(byte[] bytes) {
        // Reads the first two bytes as an unsigned value from 0 to 65535.
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    public static int getIntFromByte(byte b) {
        return b & 0xFF;
    }

    /**
     * 从 offset 起 4 个字节, 高位在前
     */
    public static int bytesToIntHigh(byte[] bytes, int offset) {
        // A first byte of 0x80 or more gives a negative int.
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }

    /**
     * CRC-16/XMODEM (多项式 0x1021, 初值 0), 校验 data 从 offset 起 length 个字节
     */
    public static int checkCRC_XW(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            // Bits above the low 16 pile up, but they only move left, so they never reach the low
            // 16 kept by the final mask. Example: the single byte 0x01 gives 0x1021.
            crc ^= (data[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * 组帧: 帧头 + 长度 + 内容 + 校验
     */
    public static byte[] crcEncrypt(byte[] content, byte[] header) {
        // The CRC covers the content only, not the header or the length field.
        byte[] crc = shortToBytes((short) checkCRC_XW(content, 0, content.length));
        // Example: a 2-byte header and 3 bytes of content give a 9-byte frame whose length field
        // is 0x0005.
        return byteMerger(header, shortToBytes((short) (content.length + crc.length), true), content, crc);
    }

    /**
     * 按 20 字节分包
     */
    public static List<byte[]> splitPacketFor20Byte(byte[] data) {
        List<byte[]> packets = new ArrayList<>();
        // Example: 45 bytes give packets of 20, 20 and 5; an empty array gives an empty list.
        for (int i = 0; i < data.length; i += PACKET_SIZE) {
            packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + PACKET_SIZE)));
        }
        return packets;
    }
}
