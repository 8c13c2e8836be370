// Part of the stand-in for the app's backend server (see BackendStandIn): one incoming call, parsed.
package backend;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The app sends flat fields (RequestFactory): form-encoded POSTs, multipart POSTs for images (string parts + image/jpeg
// file parts), and query strings. Every request carries BaseRequestParams' common fields (timestamp, imei, operatorId,
// version...) and, when signed in, userId + phone + sid.
public final class Request {
    // The salt BaseRequestParams.getSid hashes userId + phone + timestamp with.
    private static final String SID_SALT = "YOUR_SID_SALT";
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";\\s]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    public final State state;
    public final String path;
    public final String method;
    private final String host;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final byte[] body;

    Request(State state, String path, String method, String host, String query, String contentType, byte[] body) {
        this.state = state;
        this.path = path;
        this.method = method;
        this.host = host;
        this.body = body;
        parseForm(query);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher m = BOUNDARY.matcher(contentType);
            if (m.find()) {
                parseMultipart(body, m.group(1));
            }
        } else if (body.length > 0) {
            parseForm(new String(body, charsetOf(contentType)));
        }
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null ? fallback : value;
    }

    // A field the app always fills for this call: its absence answers a failure.
    public String require(String name) {
        String value = param(name);
        if (value == null) {
            throw ApiError.missing(name);
        }
        return value;
    }

    // A numeric field the app always fills for this call.
    public double number(String name) {
        try {
            return Double.parseDouble(require(name));
        } catch (NumberFormatException e) {
            throw new ApiError("参数格式错误" + name);
        }
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public Map<String, byte[]> files() {
        return Collections.unmodifiableMap(files);
    }

    // The body as sent, for the calls that post JSON rather than fields (the signature pad's recognition).
    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    // "127.0.0.1:<port>" of this stand-in, as the client reached it.
    public String host() {
        return host;
    }

    public String baseUrl() {
        return "http://" + host + "/";
    }

    // The signed-in user the request names (userId + phone, and sid when sent); a failure when it names none.
    public State.User user() {
        State.User user = userOrNull();
        if (user == null) {
            throw new ApiError("请先登录");
        }
        return user;
    }

    // As user(), but null for a request that names no user (the map loads before sign-in).
    public State.User userOrNull() {
        String userId = param("userId");
        if (userId == null) {
            return null;
        }
        String phone = param("phone");
        State.User user = state.userById(userId);
        String sid = param("sid");
        if (user == null || !user.phone.equals(phone) || sid != null && !sid.equals(sid(userId + phone + param("timestamp")))) {
            throw new ApiError("用户不存在或登录已失效");
        }
        return user;
    }

    private static String sid(String raw) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((raw + "{" + SID_SALT + "}").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Charset charsetOf(String contentType) {
        Matcher m = CHARSET.matcher(contentType == null ? "" : contentType);
        return m.find() ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8;
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // multipart/form-data: parts between "--boundary" lines, each with headers, a blank line and its bytes.
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                return;
            }
            partStart = skipLineEnd(body, partStart);
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                return;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                return;
            }
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int contentEnd = next;
            if (contentEnd >= 2 && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') {
                contentEnd -= 2;
            }
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headerEnd + 4, Math.max(0, contentEnd - headerEnd - 4));
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                if (FILE_NAME.matcher(headers).find()) {
                    files.put(name.group(1), content.toByteArray());
                } else {
                    String partType = null;
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            partType = line.substring("content-type:".length());
                        }
                    }
                    params.put(name.group(1), new String(content.toByteArray(), charsetOf(partType)));
                }
            }
            start = next;
        }
    }

    private static int skipLineEnd(byte[] body, int index) {
        if (index < body.length && body[index] == '\r') {
            index++;
        }
        if (index < body.length && body[index] == '\n') {
            index++;
        }
        return index;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
