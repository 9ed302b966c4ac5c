/*
 * Pairs each SDK error code with its message. toException builds a PushException carrying both:
 * ERROR_NO_APPID gives code 8001002 with "app id is missing".
 */
package app.push2;

/** The push SDK's error codes, each with its message. */
public enum PushErrorCode {
    ERROR_NOT_INITIALIZED(8001001, "sdk not initialized"),
    ERROR_NO_APPID(8001002, "app id is missing"),
    ERROR_INTERNAL_ERROR(8001003, "internal error");

    public final int code;
    public final String message;

    PushErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public PushException toException() {
        return new PushException(code, message);
    }
}
