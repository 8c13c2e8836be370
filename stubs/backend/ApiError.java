// Part of the stand-in for the app's backend server (see BackendStandIn): a failed call.
package backend;

// Answered as {status, message, isShow:"1", success:"0"}. code is one of the app's ErrorCode tokens (e.g. "[-17]"),
// appended to the message, where the app looks for it with message.contains(code).
public class ApiError extends RuntimeException {
    public static final String STATUS_FAILED = "0";

    public final String status;
    public final String code;
    // What the app reads from a failure's data (e.g. the deposit still owed with [-17]); null for none.
    public Object data;

    public ApiError(String message) {
        this(STATUS_FAILED, null, message);
    }

    public ApiError(String code, String message) {
        this(STATUS_FAILED, code, message);
    }

    public ApiError(String status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    public ApiError data(Object data) {
        this.data = data;
        return this;
    }

    public String envelopeMessage() {
        return code == null ? getMessage() : getMessage() + code;
    }

    public static ApiError missing(String field) {
        return new ApiError("缺少参数" + field);
    }
}
