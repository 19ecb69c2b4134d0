/*
 * Cancels every notification through the system notification manager when a broadcast arrives
 * whose action matches one of five decoded strings. A static block builds the log tag once.
 * onReceive filters the intent, looks up the service, cancels everything and logs the result under
 * that tag.
 */
package app.notify;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config8.MainApplication;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.log.FileLogger;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class CancelNotifyReceiver extends BroadcastReceiver {
    public static final String tag;

    static {
        byte[] name = {};
        byte[] nameKey = {-75, -12};
        // k walks the key and wraps to 0 at its end, so byte i is XOR-ed with nameKey[i % 2].
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            name[i] ^= nameKey[k];
        }
        tag = new String(name, StandardCharsets.UTF_8);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringDecoder decoder = DecoderHolder.decoder;
        // the texts are built but not logged
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(context);
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(intent);
        decoder.decode(new byte[]{}, new byte[]{});
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // Each decode call yields one accepted action; any other action returns without touching
        // notifications.
        if (!TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), action)
                && !TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), action)
                && !TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), action)
                && !TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), action)
                && !TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), action)) {
            return;
        }

        NotificationManager mDefaultNotificationManager = (NotificationManager)
                MainApplication.instance.getSystemService(decoder.decode(new byte[]{}, new byte[]{}));
        if (mDefaultNotificationManager != null) {
            // Failures in cancelAll or in logging are printed and swallowed, so the receiver still
            // returns normally.
            try {
                mDefaultNotificationManager.cancelAll();
                FileLogger.logTagged(tag, decoder.decode(new byte[]{}, new byte[]{}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
