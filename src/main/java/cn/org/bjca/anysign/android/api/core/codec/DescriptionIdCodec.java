/*
 * Packs an int description id into two bytes (the low byte, then the id shifted right by 4) and
 * reads them back.
 */
package cn.org.bjca.anysign.android.api.core.codec;

/**
 * 存储记录中类描述号的编解码：第一个字节存低位，第二个字节存右移4位后的值
 */
public class DescriptionIdCodec {

    public static byte[] encodeId(int id) {
        return new byte[]{(byte) id, (byte) (id >> 4)};
    }

    public static int decodeId(byte[] bytes) {
        return ((bytes[1] & 0xFF) << 4) | (bytes[0] & 0xFF);
    }
}
