/*
 * Turns a track string into its UTF-8 bytes, zip-compresses them with EncryptEngine, and returns
 * single-line Base64.
 */
package cn.org.bjca.anysign.android.api.core.util;

import android.util.Base64;

import com.fenvavia.xinshoushu.utils.EncryptEngine;

import java.nio.charset.StandardCharsets;

/**
 * 笔迹轨迹的编码：zip 压缩（Script.Format = "zip"）后再做 Base64
 */
public class ScriptEncoder {

    public static String encode(String track) {
        // A null track gives null rather than an encoded empty value.
        if (track == null) {
            return null;
        }
        // NO_WRAP keeps the Base64 on one line with no inserted line breaks.
        return Base64.encodeToString(EncryptEngine.zipCompress(track.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
