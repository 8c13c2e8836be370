/*
 * Blocking HTTP helper that downloads a URL to a file by way of a temporary file.
 */
package com.android.applibrary.http;

import com.android.applibrary.utils.FileUtils;
import com.android.applibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的HTTP工具，需在子线程调用
 */
public class HttpUtils {

    /**
     * 下载url到path，先写临时文件成功后再改名；返回0成功，-1失败
     */
    public static int downlaodFile(String url, String path) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(60 * 1000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            File target = new File(path);
            // Writing to path plus .tmp keeps a failed download from replacing the existing file.
            // A failed write deletes the partial temp file.
            File temp = new File(path + ".tmp");
            if (!FileUtils.writeFile(temp, connection.getInputStream())) {
                temp.delete();
                return -1;
            }
            // The old target is deleted first because renameTo can fail when the destination
            // already exists.
            if (target.exists()) {
                target.delete();
            }
            return temp.renameTo(target) ? 0 : -1;
        } catch (IOException e) {
            LogUtils.e("HttpUtils", "downlaodFile " + e.getMessage());
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
