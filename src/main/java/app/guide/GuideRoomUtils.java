/*
 * Holds a shared default flag and supplies the current session id, which TakeMicAudienceGuideTask
 * prefixes to its preference key so the audience guide is tracked separately for each id.
 */
package app.guide;

import java.nio.charset.StandardCharsets;

import app.session4.SessionManager;

public class GuideRoomUtils {
    /**
     * Set once, to 0, in the static initializer below.
     */
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        byte[] buffer = {};

        byte[] keyBytes2 = {16, 111};
        int bufferSize = buffer.length;
        int keyBytesSize = keyBytes2.length;
        int keyIdx = 0;
        for (int i = 0; i < bufferSize; ++i) {
            buffer[i] ^= keyBytes2[keyIdx++];
            if (keyIdx >= keyBytesSize) {
                keyIdx = 0;
            }
        }
        new String(buffer, StandardCharsets.UTF_8);
    }

    public static String getCurrentUid() {
        return SessionManager.instance.getSessionId();
    }
}
