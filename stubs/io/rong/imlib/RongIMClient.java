// Stand-in for the Rong IM SDK (io.rong.imlib.RongIMClient): no IM server is rebuilt; the app reports its
// send failures with these error codes.
package io.rong.imlib;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"), RC_MSG_SEND_FAIL(30003, "message send failed"),
        RC_CONN_REFUSED(31002, "connection refused"),
        RC_MSG_BLOCKED_SENSITIVE_WORD(21501, "message blocked: sensitive word"),
        INTERNAL_ERROR(-2, "internal error"), UPLOAD_ERROR(-3, "upload failed");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
