/*
 * Streams copy through an 8 KB buffer, and closeQuietly releases them in finally blocks.
 */
package com.android.applibrary.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtils {

    /**
     * 把输入流写入文件（覆盖），结束后关闭输入流
     */
    public static boolean writeFile(File file, InputStream inputStream) {
        // The passed-in stream is owned here: it is closed on success and on failure alike.
        OutputStream outputStream = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // Parent directories are created first, so writing to a new nested path can
                // succeed.
                parent.mkdirs();
            }
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            // I/O errors are logged and reported as false rather than thrown.
            LogUtils.e("FileUtils", "writeFile " + e.getMessage());
            return false;
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
    }

    public static boolean writeByteArrayToPath(String path, byte[] data) {
        return writeFile(new File(path), new ByteArrayInputStream(data));
    }

    public static byte[] toByteArray(String path) throws IOException {
        // The stream is opened outside the try, so a failed open throws to the caller with nothing
        // to close.
        InputStream inputStream = new FileInputStream(path);
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return outputStream.toByteArray();
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * 路径中的文件名去掉扩展名，如 /a/b/c.jpg -> c
     */
    public static String getFileNameWithoutExtension(String filePath) {
        if (Utils.isEmpty(filePath)) {
            return filePath;
        }
        // On Android File.separatorChar is '/'. The last dot is the one removed, so
        // "archive.tar.gz" gives "archive.tar" and ".hidden" gives "".
        int separator = filePath.lastIndexOf(File.separatorChar);
        String name = separator == -1 ? filePath : filePath.substring(separator + 1);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    public static boolean isFileExist(String filePath) {
        if (Utils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // A directory at the path counts as absent.
        return file.exists() && file.isFile();
    }

    /**
     * Exceptions from close are ignored so they cannot hide the result or the exception of the
     * caller.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
