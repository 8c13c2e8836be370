/*
 * Computes digests for signature data. encode and its aliases all return Base64 of a SHA-1 digest.
 * crc32 gives an 8-digit hex checksum. sm2DigestBase64 returns Base64 of SM3, implemented in plain
 * Java by sm3, which pads the message and then runs the standard message expansion and 64-round
 * compression on each 64-byte block.
 */
package cn.org.bjca.anysign.android.api.core.util.codec;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.wsecx.WSecXInterfaceImpl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

/**
 * 签名数据用到的摘要：证据与原文为 Base64(SHA1)（SM2 算法时为 Base64(SM3)），密文校验为 CRC32
 */
public class DigestEncoder {

    /**
     * 签名图片等证据内容的摘要
     */
    public static String encode(byte[] data) {
        // Every caller of encode, encodeDigest, encodeImageData and hash gets this same SHA-1
        // result.
        return rsaDigestBase64(data);
    }

    public static String encodeDigest(byte[] data) {
        return encode(data);
    }

    /**
     * 取证照片的摘要
     */
    public static String encodeImageData(byte[] data) {
        return encode(data);
    }

    /**
     * 工单号等业务数据的摘要
     */
    public static String hash(byte[] data) {
        return encode(data);
    }

    /**
     * CRC32 校验值，8位小写十六进制
     */
    public static String crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // %08x pads with leading zeros, so a checksum of 0x1a becomes "0000001a".
        return String.format("%08x", crc.getValue());
    }

    public static WSecXInterfaceImpl getSecurityInterface(Context context) {
        // The context argument is not used; a new instance is returned on every call.
        return new WSecXInterfaceImpl();
    }

    /**
     * RSA 证书体系使用的 SHA1 摘要
     */
    public static String rsaDigestBase64(byte[] data) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(data), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not an expected runtime path.
            throw new IllegalStateException(e);
        }
    }

    /**
     * SM2 证书体系使用的 SM3 摘要
     */
    public static String sm2DigestBase64(byte[] data) {
        return Base64.encodeToString(sm3(data), Base64.NO_WRAP);
    }

    /**
     * Initial chaining value defined by the SM3 standard.
     */
    private static final int[] SM3_IV = {0x7380166f, 0x4914b2b9, 0x172442d7, 0xda8a0600,
            0xa96f30bc, 0x163138aa, 0xe38dee4d, 0xb0fb0e4e};

    private static byte[] sm3(byte[] data) {
        long bitLen = (long) data.length * 8;
        // Room for the data, the 0x80 byte and an 8-byte length, rounded up to whole 64-byte
        // blocks: 3 bytes need 64, 55 need 64, and 56 need 128.
        int padded = ((data.length + 8) / 64 + 1) * 64;
        byte[] msg = new byte[padded];
        System.arraycopy(data, 0, msg, 0, data.length);
        // The rest of the padding stays zero because new arrays are zero-filled.
        msg[data.length] = (byte) 0x80;
        // The message length in bits goes into the last 8 bytes, big-endian; i 0 writes the lowest
        // byte at the very end.
        for (int i = 0; i < 8; i++) {
            msg[padded - 1 - i] = (byte) (bitLen >>> (8 * i));
        }
        // A copy is used so the shared IV array is never modified.
        int[] v = SM3_IV.clone();
        int[] w = new int[68], w1 = new int[64];
        // Each 64-byte block updates the chaining value v in turn.
        for (int off = 0; off < padded; off += 64) {
            for (int j = 0; j < 16; j++) {
                int p = off + j * 4;
                w[j] = (msg[p] & 0xff) << 24 | (msg[p + 1] & 0xff) << 16 | (msg[p + 2] & 0xff) << 8 | (msg[p + 3] & 0xff);
            }
            // Expands the 16 input words to 68 with the standard P1-based recurrence.
            for (int j = 16; j < 68; j++) {
                int x = w[j - 16] ^ w[j - 9] ^ Integer.rotateLeft(w[j - 3], 15);
                w[j] = x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23)
                        ^ Integer.rotateLeft(w[j - 13], 7) ^ w[j - 6];
            }
            // W' words combine each word with the word four places later, for use in the first
            // half of each round.
            for (int j = 0; j < 64; j++) {
                w1[j] = w[j] ^ w[j + 4];
            }
            int a = v[0], b = v[1], c = v[2], d = v[3], e = v[4], f = v[5], g = v[6], h = v[7];
            for (int j = 0; j < 64; j++) {
                // Round constant T_j: one value for rounds 0-15 and another for 16-63; rotateLeft
                // reduces the distance mod 32 anyway.
                int t = j < 16 ? 0x79cc4519 : 0x7a879d8a;
                int ss1 = Integer.rotateLeft(Integer.rotateLeft(a, 12) + e + Integer.rotateLeft(t, j % 32), 7);
                int ss2 = ss1 ^ Integer.rotateLeft(a, 12);
                // Boolean functions switch from plain XOR in rounds 0-15 to majority and choose
                // functions after that.
                int ff = j < 16 ? a ^ b ^ c : (a & b) | (a & c) | (b & c);
                int gg = j < 16 ? e ^ f ^ g : (e & f) | (~e & g);
                int tt1 = ff + d + ss2 + w1[j];
                int tt2 = gg + h + ss1 + w[j];
                d = c;
                c = Integer.rotateLeft(b, 9);
                b = a;
                a = tt1;
                h = g;
                g = Integer.rotateLeft(f, 19);
                f = e;
                // The new e is P0 of tt2.
                e = tt2 ^ Integer.rotateLeft(tt2, 9) ^ Integer.rotateLeft(tt2, 17);
            }
            // XOR with the previous chaining value completes the block.
            v[0] ^= a; v[1] ^= b; v[2] ^= c; v[3] ^= d;
            v[4] ^= e; v[5] ^= f; v[6] ^= g; v[7] ^= h;
        }
        byte[] out = new byte[32];
        for (int i = 0; i < 8; i++) {
            for (int k = 0; k < 4; k++) {
                // Writes the eight words big-endian, giving a 32-byte digest.
                out[i * 4 + k] = (byte) (v[i] >>> (24 - 8 * k));
            }
        }
        return out;
    }
}
