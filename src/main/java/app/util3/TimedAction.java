/*
 * Sets up a named periodic action. It creates a Handler on the main looper, reads interval and
 * count from RemoteConfig with a default of 1 for each, logs both values, and turns the action off
 * when count is 0 or below. The handler, task and lastTime fields are only initialized here.
 * TimedActionRunnable reads name and enabled when it runs.
 */
package app.util3;

import android.os.Handler;
import android.os.Looper;

import app.chat.report.ViewHelper;
import codec.StringDecoder;
import codec.DecoderHolder;
import app.config2.RemoteConfig;
import app.log.FileLogger;

import java.nio.charset.StandardCharsets;

public class TimedAction {
    public String name;
    public Handler handler;
    public Runnable task;
    public boolean enabled = true;
    public int count;
    public int interval;
    public long lastTime = -1;

    static {
        byte[] data = {-2, 63};
        byte[] key = {-87, 117};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public TimedAction(String name) {
        this.name = name;
        // Because the handler uses the main looper, anything posted to it runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.decoder;
        // Falls back to 1 when the config has no value under the decoded key.
        interval = RemoteConfig.getInt(decoder.decode(data, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}), 1);
        String tag = decoder.decode(new byte[]{}, new byte[]{});
        String message = new StringBuilder()
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(interval)
                .toString();
        FileLogger.logTagged(tag, message);
        count = RemoteConfig.getInt(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}), 1);
        String tag2 = decoder.decode(new byte[]{}, new byte[]{});
        StringBuilder message2 = new StringBuilder()
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(count);
        // The count log line also includes the action name, added by ViewUtils.appendDecoded with
        // a decoded separator.
        FileLogger.logTagged(tag2, app.bridge.ViewUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, message2, name));
        // Fixed at construction time; for example, a config count of 0 gives enabled false.
        enabled = count > 0;
    }

}
