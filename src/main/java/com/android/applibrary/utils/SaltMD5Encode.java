/*
 * The salt and the algorithm name are fixed per instance; encode merges the password with the
 * salt, digests the merge and hex-encodes the result.
 */
package com.android.applibrary.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加盐摘要：对 "原文{盐}" 的UTF-8字节做algorithm摘要，输出小写十六进制
 */
public class SaltMD5Encode {
    private final String salt;
    private final String algorithm;

    public SaltMD5Encode(String salt, String algorithm) {
        this.salt = salt;
        this.algorithm = algorithm;
    }

    public String encode(String rawPass) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] digest = messageDigest.digest(mergePasswordAndSalt(rawPass).getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first. Masking with 0xf handles
                // negative bytes (-1 gives "ff") and keeps leading zeros (10 gives "0a").
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // An unknown algorithm name surfaces as an unchecked exception on the first encode
            // call, not in the constructor.
            throw new IllegalStateException(e);
        }
    }

    private String mergePasswordAndSalt(String password) {
        // A null password is treated as empty.
        String pass = password == null ? "" : password;
        // When Utils.isEmpty reports the salt empty, no braces are added; otherwise "abc" with
        // salt "s" becomes "abc{s}".
        return Utils.isEmpty(salt) ? pass : pass + "{" + salt + "}";
    }
}
