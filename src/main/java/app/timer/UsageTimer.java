/*
 * Periodically reports the time spent in use. Each run of tickTask reports the milliseconds since
 * lastTickMillis, stamps the current time, and reposts itself on the IO handler. The chain keeps
 * going once started, because every run schedules the next.
 */
package app.timer;

import android.os.Handler;

import codec.StringDecoder;
import app.live.config.ThreadHandlers;
import app.report3.AnalyticsUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class UsageTimer {
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // lastTickMillis must be set before the first run; at its default of 0, the first
            // delta would be the full epoch time.
            long delta = System.currentTimeMillis() - lastTickMillis;
            AnalyticsUtils.reportCrushActive(StringDecoder.USAGE_EVENT, delta);
            // The time is taken after reporting, so the next delta starts from this point.
            lastTickMillis = System.currentTimeMillis();
            Handler IOHandler = ThreadHandlers.getIoHandler();
            // 5 * 60 * 1000 = 300000 ms, so a run comes every five minutes, plus the handler's
            // delay.
            IOHandler.postDelayed(tickTask, 5 * 60 * 1000);
        }
    };
    public long lastTickMillis;
    public boolean running = false;

    static {
        // xor-decodes an obfuscated string; the result is discarded
        byte[] bytes = {};
        byte[] key = {-78, -98};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
    }

}
