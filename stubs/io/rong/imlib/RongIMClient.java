// Stand-in for the Rong IM SDK (io.rong.imlib.RongIMClient): no IM server is rebuilt; the app reports its
// send failures with these error codes.
package io.rong.imlib;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1), RC_MSG_SEND_FAIL(30003), RC_CONN_REFUSED(31002), RC_MSG_BLOCKED_SENSITIVE_WORD(21501),
        INTERNAL_ERROR(-2), UPLOAD_ERROR(-3);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
