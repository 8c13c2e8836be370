/*
 * Wraps native byte-array encryption routines, plus two Java triple-DES routines built on the JCE.
 * Most wrappers first pass the caller's key through the native makeKey with a length: 32 for the
 * External pair and 24 for the others. The result goes to the matching native or JCE call. The
 * null checks in the wrappers return null before any native call is made, and the triple-DES
 * routines also return null when the JCE throws.
 */
package com.fenvavia.xinshoushu.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class EncryptEngine {

    static {
        try {
            // Runs once, when the class is first initialised, so the native methods below are
            // linked before any of them is called.
            System.loadLibrary("AnySign");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static native byte[][] genRSAKeyPair(int keysize);

    private static native byte[] encryptDataGram(byte[] msg, byte[] keyPair);

    private static native byte[] decryptDataGram(byte[] msg, byte[] keyPair);

    public static byte[] encryptExternal(byte[] msg, byte[] key) {
        if (msg == null || key == null)
            return null;
        return nEncryptExternal(msg, makeKey(key, 32));
    }

    public static byte[] decryptExternal(byte[] msg, byte[] key) {
        if (msg == null || key == null)
            return null;
        return nDecryptExternal(msg, makeKey(key, 32));
    }

    private static native byte[] nEncryptExternal(byte[] msg, byte[] key);

    private static native byte[] nDecryptExternal(byte[] msg, byte[] key);

    public static byte[] encryptData(byte[] msg, byte[] key) {
        if (msg == null || key == null)
            return null;
        // 24 is the key length a triple-DES key spec reads.
        byte[] single_key = makeKey(key, 24);
        return encryptDataGram(msg, single_key);
    }

    public static byte[] decryptData(byte[] msg, byte[] key) {
        if (msg == null || key == null)
            return null;
        byte[] single_key = makeKey(key, 24);
        return decryptDataGram(msg, single_key);
    }

    /**
     * 透传接口1
     */
    public static byte[] _crmEncrypt(byte[] msg, byte[] key) {
        // Passes msg and key straight to the native routine, with no null check and no makeKey
        // step, unlike the other wrappers.
        return crmEncrypt(msg, key);
    }

    public static native byte[] getKey();

    /**
     * 透传接口2 3DES
     */
    public static byte[] bjcaEncrypt(byte[] msg){
        // The one-argument forms use the key returned by the native getKey, so encrypt and decrypt
        // share the same key without the caller supplying one.
        return bjcaEncrypt(msg,getKey());
    }
    /**
     * 透传接口2 3DES
     */
    public static byte[]  bjcaDecrypt(byte[] msg){
        return bjcaDecrypt(msg, getKey());
    }


    private static native byte[] makeKey(byte[] key, int len);


    public static native byte[] zipCompress(final byte[] data);


    private static native byte[] crmEncrypt(byte[] dataIn, byte[] keyData);

    /**
     * 3DES 加密
     */
    public static byte[] bjcaEncrypt(byte[] data, byte[] key) {
        byte[] b = null;
        try {
            // DESedeKeySpec reads the first 24 bytes of its array and throws if fewer are given,
            // which is why makeKey is asked for 24.
            byte[] enckey = makeKey(key, 24);
            SecretKey deskey = null;
            deskey = SecretKeyFactory.getInstance("DESede").generateSecret(
                    new DESedeKeySpec(enckey));
            Cipher c1 = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c1.init(Cipher.ENCRYPT_MODE, deskey);
            b = c1.doFinal(data);
        } catch (Exception e) {
            // Any exception is printed and b stays null, so a null return is the only sign of
            // failure.
            e.printStackTrace();
        }
        return b;
    }


    /**
     * 3DES 解密
     */
    public static byte[] bjcaDecrypt(byte[] data, byte[] key) {
        byte[] b = null;
        try {
            byte[] enckey = makeKey(key, 24);
            SecretKey deskey = null;
            deskey = SecretKeyFactory.getInstance("DESede").generateSecret(
                    new DESedeKeySpec(enckey));
            Cipher c1 = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c1.init(Cipher.DECRYPT_MODE, deskey);
            // doFinal strips the PKCS5 padding. A wrong key or corrupted input typically throws
            // here, and the method returns null.
            b = c1.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


}
