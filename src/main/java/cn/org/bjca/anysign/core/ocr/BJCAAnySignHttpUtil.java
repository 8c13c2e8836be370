/*
 * Sends a JSON body to a recognition service by HTTP POST and returns the reply text, with null
 * standing for any failure.
 */
package cn.org.bjca.anysign.core.ocr;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 识别服务的 HTTP 请求
 */
public class BJCAAnySignHttpUtil {

    /**
     * Used for both the connect and the read timeout, so each phase can block the caller for up to
     * ten seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * 以 JSON 报文 POST 到 url，返回应答正文；地址为空或请求失败时返回 null
     */
    public static Object post(String url, String json) {
        // A null or empty address returns null before any connection is opened.
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any status other than 200 yields null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Any exception, including one from a null json, is printed and turned into null, and
            // disconnect still runs in finally.
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
