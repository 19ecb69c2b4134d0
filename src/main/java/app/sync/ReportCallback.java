package app.sync;

import app.analytics3.ParcelWriter;
import app.checks.Assert;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.diagnostics.CallTimingRecorder;
import com.lorvavan.live.utils.AppInfoHelper;
import net.alvalix.ConnectProbe;
import net.alvalix.EnabledProbe;

/**
 * Holds the context of a network probe (probe, error, tag, URL, duration, step listener and message) and writes
 * it, together with the probe's result, to {@link ParcelWriter}.
 */
public final class ReportCallback implements ConnectProbe.ResultCallback {

    public final CallTimingRecorder.StepListener info;
    public final long durationMs;
    public final EnabledProbe request;
    public final Exception error;
    public final boolean fromCache;
    public final String tag;
    public final String url;
    public final String message;

    public ReportCallback(
            EnabledProbe enabledProbe,
            boolean fromCache,
            Exception exc,
            String tag,
            String url,
            long durationMs,
            CallTimingRecorder.StepListener stepListener,
            String tag2) {
        this.request = enabledProbe;
        this.fromCache = fromCache;
        this.error = exc;
        this.tag = tag;
        this.url = url;
        this.durationMs = durationMs;
        this.info = stepListener;
        this.message = tag2;
    }

    /**
     * Writes the probe outcome with its error code, timing and mode to {@link ParcelWriter}.
     *
     * <p>The mode is {@code 1} when {@link #fromCache} is set, otherwise {@code 2} when
     * {@link AppInfoHelper#shouldSample} accepts the probe's times, else {@code 0}.
     *
     * @param ok the probe's result, passed on unchanged
     */
    @Override
    public void onResult(boolean ok) {
        ConnectProbe enabledProbe = this.request;
        boolean z = this.fromCache;
        Exception exc = this.error;
        String str = this.tag;
        String url = this.url;
        long j = this.durationMs;
        CallTimingRecorder.StepListener stepListener = this.info;
        String str2 = this.message;
        byte[] bArr = new byte[]{};
        StringDecoder decoder = DecoderHolder.decoder;
        String str3 = decoder.decode(bArr, new byte[]{});
        Assert.requireNonNull(enabledProbe, str3);
        Assert.requireNonNull(exc, decoder.decode(new byte[]{}, new byte[]{}));
        Assert.requireNonNull(str, decoder.decode(new byte[]{}, new byte[]{}));
        Assert.requireNonNull(url, decoder.decode(new byte[]{}, new byte[]{}));
        Assert.requireNonNull(stepListener, decoder.decode(new byte[]{}, new byte[]{}));
        Assert.requireNonNull(str2, decoder.decode(new byte[]{}, new byte[]{}));
        boolean shouldSample = AppInfoHelper
                .shouldSample(decoder.decode(new byte[]{}, new byte[]{}), enabledProbe.startTime, enabledProbe.endTime);
        int i = z ? 1 : shouldSample ? 2 : 0;
        int errorCode = AppInfoHelper.getErrorCode(exc);
        ParcelWriter.INSTANCE.write(str, url, errorCode, exc.toString(), false, j, ok, stepListener, i, str2);
    }
}
