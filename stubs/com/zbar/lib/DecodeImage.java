// Stand-in for the zbar library's DecodeImage (no registry serves it): decodes a QR code from a bitmap by
// handing on to zxing core (served).
package com.zbar.lib;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class DecodeImage {

    /** The QR code in the bitmap, or null when there is none. */
    public static Result handleQRCodeFormBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(image, hints);
        } catch (Exception e) {
            // zxing's finder search misses some clean codes (about 1 in 250 addresses); a picture that is only the
            // code, such as a poster, is then read as one.
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return new QRCodeReader().decode(image, hints);
            } catch (Exception notOnlyACode) {
                return null;
            }
        }
    }
}
