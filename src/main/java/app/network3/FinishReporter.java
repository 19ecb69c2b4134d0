/*
 * Captures the measurements of one network request at construction and, when the probe reports a
 * result, writes them with the outcome into a tracking event and dispatches it. Nothing is
 * recorded when the probe configuration is disabled. The configuration's start and end times feed
 * a sampling decision, which affects only results that were not served from cache.
 */
package app.network3;

import app.analytics.AbstractTrackEvent;
import codec.DecoderHolder;
import codec.StringDecoder;
import com.lorvavan.live.utils.AppInfoHelper;
import net.alvalix.ConnectProbe;
import net.alvalix.EnabledProbe;

public final class FinishReporter implements ConnectProbe.ResultCallback {
    public final boolean fromCache;
    public final int statusCode;
    public final int attempts;
    public final AbstractTrackEvent store;
    public final EnabledProbe config;
    public final String key;
    /**
     * Expected to be a System.nanoTime() reading, since onResult subtracts it from a later
     * nanoTime value to get the elapsed duration.
     */
    public final long startNanos;
    public final String host;
    public final String path;
    public final int errorCode;
    public final long bytesIn;
    public final long bytesOut;

    public FinishReporter(EnabledProbe config, boolean fromCache, AbstractTrackEvent store,
                          String key, long startNanos, int statusCode, int attempts,
                          String host, String path, int errorCode,
                          long bytesIn, long bytesOut) {
        this.config = config;
        this.fromCache = fromCache;
        this.store = store;
        this.key = key;
        this.startNanos = startNanos;
        this.statusCode = statusCode;
        this.attempts = attempts;
        this.host = host;
        this.path = path;
        this.errorCode = errorCode;
        this.bytesIn = bytesIn;
        this.bytesOut = bytesOut;
    }

    @Override
    public void onResult(boolean success) {
        if (!config.enabled) {
            return;
        }
        StringDecoder cipher = DecoderHolder.decoder;
        // Computed before the event is filled because the source value written below depends on
        // it.
        boolean shouldSample = AppInfoHelper.shouldSample(cipher.decode(new byte[]{}, new byte[]{}), config.startTime, config.endTime);
        AbstractTrackEvent event = store;
        event.putString(cipher.decode(new byte[]{}, new byte[]{}), key);
        // The outcome is written as 1 for success and 2 for failure.
        event.values.put(cipher.decode(new byte[]{}, new byte[]{}), success ? 1 : 2);
        event.values.put(cipher.decode(new byte[]{}, new byte[]{}), System.nanoTime() - startNanos);
        // Source code: 1 when served from cache; otherwise 2 if sampled and 0 if not, so a cached
        // result ignores the sampling decision.
        event.values.put(cipher.decode(new byte[]{}, new byte[]{}), fromCache ? 1 : (shouldSample ? 2 : 0));
        event.values.put(cipher.decode(new byte[]{}, new byte[]{}), statusCode);
        event.values.put(cipher.decode(new byte[]{}, new byte[]{}), attempts);
        event.putString(cipher.decode(new byte[]{}, new byte[]{}), host);
        event.putString(cipher.decode(new byte[]{}, new byte[]{}), path);
        event.values.put(cipher.decode(new byte[]{}, new byte[]{}), errorCode);
        event.values.put(cipher.decode(new byte[]{}, new byte[]{}), bytesIn);
        event.values.put(cipher.decode(new byte[]{}, new byte[]{}), bytesOut);
        // Dispatch comes after every write, so the event carries all of the values above.
        event.dispatch();
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        event.toString();
    }
}
