/*
 * Broadcast receiver for one action name that is rebuilt from bytes. For a matching intent it sets
 * the current session's widthPx to 1 and asks SessionManager to flush the session.
 */
package app.receiver2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;

import app.device.AbstractDeviceInfo;
import app.session2.SessionManager;

public class ActionCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Decodes the obfuscated action name
        byte[] dataBuffer = {};
        byte[] keyBuffer = {(byte) 181, (byte) 111};
        int dataLength = dataBuffer.length;
        int keyLength = keyBuffer.length;
        // Same two-byte repeating XOR as the other decoders: each byte is combined with the key
        // byte at i modulo the key length.
        for (int i = 0, j = 0; i < dataLength; i++, j++) {
            if (j >= keyLength) {
                j = 0;
            }
            dataBuffer[i] ^= keyBuffer[j];
        }
        String action = new String(dataBuffer, StandardCharsets.UTF_8);
        // Calling equals on the decoded name means an intent with a null action just fails the
        // match instead of throwing.
        if (action.equals(intent.getAction())) {
            AbstractDeviceInfo session = SessionManager.getInstance().session;
            if (session != null) {
                session.widthPx = 1;
            }
            // The flush runs even when there is no session to change.
            SessionManager.getInstance().flushSession();
        }
    }
}
