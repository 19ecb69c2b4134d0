/*
 * Broadcast receiver that takes a device-info Parcelable out of a bundle extra and installs it as
 * the session. The action name, the bundle key and the parcelable key all come from
 * DecoderHolder.decoder. When the action matches, the device info gets heightPx set to 1 before
 * SessionManager.attachSession receives it.
 */
package app.receiver2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;

import app.device.AbstractDeviceInfo;
import app.session2.SessionManager;

public class ParcelableEventReceiver extends BroadcastReceiver {

    static {
        // Decodes an obfuscated string; the result is discarded
        byte[] dataBuffer = {};
        byte[] keyBuffer = {(byte) 60, (byte) 87};

        int dataLength = dataBuffer.length;
        int keyLength = keyBuffer.length;
        for (int i = 0, j = 0; i < dataLength; i++, j++) {
            if (j >= keyLength) {
                j = 0;
            }
            dataBuffer[i] ^= keyBuffer[j];
        }
        new String(dataBuffer, StandardCharsets.UTF_8);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        byte[] dataBuffer = {};
        // The action is checked before any extra is read, so intents that do not match are ignored
        // without touching the bundle.
        if (intent.getAction().equals(DecoderHolder.decoder.decode(dataBuffer, new byte[]{}))) {
            // Any exception while reading the bundle or the Parcelable, or while attaching, is
            // printed and dropped, so it does not crash the receiver.
            try {
                Bundle bundle = intent.getBundleExtra(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                if (bundle != null) {
                    AbstractDeviceInfo deviceInfo = bundle.getParcelable(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    // If the bundle or the Parcelable is missing, nothing is attached and the
                    // current session stays as it was.
                    if (deviceInfo != null) {
                        deviceInfo.heightPx = 1;
                        SessionManager.getInstance().attachSession(deviceInfo);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
