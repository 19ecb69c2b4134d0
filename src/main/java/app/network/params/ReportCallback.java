/*
 * Writes a file log line for the outcome of a reported event under the tag given at construction,
 * with one message and category for event type 1 and another for every other type.
 */
package app.network.params;

import app.response.DialogDelegateImpl;
import app.util5.EventCallback;
import app.text.UiHelper;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ReportCallback implements EventCallback {
    public final DialogDelegateImpl handler;
    public final String tag;

    public ReportCallback(DialogDelegateImpl handler, int requestId, String tag) {
        this.handler = handler;
        this.tag = tag;
    }

    @Override
    public void onEvent(int eventType, Object data) {
        // Both branches take the same steps and differ only in the message and category text
        // passed to the log call.
        if (eventType == 1) {
            // Throws NullPointerException here, before anything is logged, if the callback was
            // built with a null handler.
            Objects.requireNonNull(handler);
            String category = xor(new byte[]{}, new byte[]{-37, 122});
            UiHelper.logToFile(new StringBuilder().append(xor(new byte[]{}, new byte[]{58, 31})), tag, category);
        } else {
            Objects.requireNonNull(handler);
            String category = xor(new byte[]{}, new byte[]{-41, 29});
            UiHelper.logToFile(new StringBuilder().append(xor(new byte[]{}, new byte[]{55, -14})), tag, category);
        }
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xor(byte[] data, byte[] key) {
        int keyIndex = 0;
        // The key index wraps to zero past the key's end, so a short key repeats: a 5-byte input
        // with a 2-byte key uses key bytes 0,1,0,1,0.
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
