/*
 * Shared steps for the service tests: fetching a page's text by URL and writing a single-colour
 * JPEG into the app's cache so a test can offer it as a gallery photo.
 */
package com.qingxiang.jmzc;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Steps the service jobs' runs share on top of AppRun and TimeShareRun. */
final class ServiceRun {
    private ServiceRun() {
    }

    /** The page at the address, as the WebView would load it. */
    static String fetch(String url) throws Exception {
        // The stream is read whole and decoded as UTF-8, and try-with-resources closes it.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** A photo in the phone's gallery, of one colour. */
    static File photo(int color) throws Exception {
        // The colour is part of the file name, so each colour gets its own file and repeating a
        // colour overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 400×300 bitmap is written as JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
