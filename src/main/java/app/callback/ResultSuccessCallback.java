/*
 * Success listener for a Play services task started from the phone verify screen. The result
 * carries nothing and is only cast to Void. A tag and a message are then XOR-decoded in place with
 * separate two-byte keys and written through FileLogger.logTagged.
 */
package app.callback;

import java.nio.charset.StandardCharsets;

import app.log.FileLogger;
import app.login.PhoneVerifyActivity;
import com.google.android.gms.tasks.OnSuccessListener;

public class ResultSuccessCallback implements OnSuccessListener {

    public final PhoneVerifyActivity activity;

    public ResultSuccessCallback(PhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast throws ClassCastException if the task ever yields a non-null value that is not
        // Void.
        Void ignored = (Void) result;

        // XOR-decode the obfuscated strings with a repeating two-byte key
        byte[] tagBytes = {};
        byte[] tagKey = {119, 91};
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagBytes.length) {
            // Resetting at the top of the loop means byte i uses key[i % 2], so byte 2 goes back
            // to key[0] and byte 3 to key[1].
            if (tagKeyIndex >= 2) {
                tagKeyIndex = 0;
            }
            // Works in place, so the array literal itself holds the decoded bytes afterwards.
            tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);

        byte[] messageBytes = {};
        // The message is decoded by the same cycling loop but with its own key.
        byte[] messageKey = {-39, 120};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageBytes.length) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        FileLogger.logTagged(tag, new String(messageBytes, StandardCharsets.UTF_8));

    }
}
