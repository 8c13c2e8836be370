/*
 * Encodes a bitmap as JPEG bytes in memory.
 */
package cn.org.bjca.anysign.android.api.plugin.putils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片编码
 */
public class BitmapUtil {

    /** 以 quality(0~100) 压成 JPEG */
    public static byte[] getByteJpg(int quality, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The result depends on quality; higher values give larger arrays.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
