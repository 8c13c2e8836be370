/*
 * Builds new ARGB_8888 bitmaps or derived ones from the source and never draws onto the source
 * itself. Rounded shapes come from a clamped BitmapShader painted through a round rectangle or a
 * circle, so the pixels outside the shape stay transparent. getBitmapDegree reads the angle that
 * rotateBitmapByDegree and the three-argument compressAndGenImage then apply before compressing.
 */
package com.android.applibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 位图处理：圆角、圆形、旋转、缩放裁剪、压缩
 */
public class ImageUtils {

    /**
     * 圆角，半径取短边的1/10
     */
    public static Bitmap getRadiusBitmap(Bitmap bitmap) {
        // For example, a 200x100 bitmap gets a corner radius of 10.
        return getRadiusBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f);
    }

    public static Bitmap getRadiusBitmap(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    /**
     * 取中间正方形裁成圆形
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shift lines up the source's centre square with the output. For a 300x200 source,
        // size is 200 and the shift is (-50, 0).
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // Multiples of 360, including negatives and zero, return the same instance without
        // copying.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 照片文件EXIF里记录的旋转角度
     */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flip, transpose and unknown orientations are all treated as no rotation.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 等比缩放并居中裁剪到width x height
     */
    public static Bitmap toBestBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // The larger ratio makes both sides cover the target. For 400x300 into 200x200, the scale
        // is about 0.667, giving 267x200, and the crop starts at x = 33.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max keeps a rounded size from falling one pixel short of the target, which would
        // make the crop run out of bounds.
        int scaledWidth = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }

    public static void setBestBitmap(Bitmap bitmap, ImageView imageView, int width, int height) {
        imageView.setImageBitmap(toBestBitmap(bitmap, width, height));
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        // The aspect ratio is not preserved.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * JPEG压缩，质量逐步降低直到不超过maxSizeKb
     */
    public static byte[] compressAndGenImage(Bitmap bitmap, int maxSizeKb) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // The size is checked in whole kilobytes, so up to maxSizeKb*1024+1023 bytes passes.
        // Quality goes 100, 90, ... 10 (ten attempts at most), and the quality-10 result is
        // returned even if it is still too large.
        while (outputStream.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }
        outputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * 先按degree旋转再压缩
     */
    public static byte[] compressAndGenImage(Bitmap bitmap, int maxSizeKb, int degree) throws IOException {
        return compressAndGenImage(rotateBitmapByDegree(bitmap, degree), maxSizeKb);
    }

    public static Bitmap getViewBitmap(View view) {
        return ViewUtils.getViewBitmap(view);
    }
}
