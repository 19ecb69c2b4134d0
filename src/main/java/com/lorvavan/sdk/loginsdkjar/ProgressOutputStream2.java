/*
 * Output stream wrapper that passes every write through to the wrapped stream and tracks progress
 * at two levels. For each request, onRequest picks a ProgressNotifier from the shared map, and
 * addBytes advances its bytesDone and calls notifyProgress when a step or totalBytes is reached.
 * Across all requests, addBytes adds up every byte, and flushStats reports the sum to the
 * RequestList's ProgressListeners once at least interval new bytes have built up or flushThreshold
 * is reached. close notifies every notifier and then flushes one last time.
 */
package com.lorvavan.sdk.loginsdkjar;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class ProgressOutputStream2 extends FilterOutputStream implements RequestCallback {
    public long lastFlushed;
    public ProgressNotifier currentStats;
    public LoginSdk currentKey;
    public long bytesWritten;
    /**
     * This value is both a point that triggers a flush and the total passed to onProgress.
     */
    public long flushThreshold;
    public final RequestList monitor;
    public final Map<LoginSdk, ProgressNotifier> statsByKey;
    /**
     * Smallest byte gap between overall reports, set at construction from
     * DeviceIdentifiers.idGenerator.
     */
    public final long interval;

    public ProgressOutputStream2(OutputStream outputStream, RequestList requestList, Map<LoginSdk, ProgressNotifier> map, long j) {
        super(outputStream);
        this.monitor = requestList;
        this.statsByKey = map;
        this.flushThreshold = j;
        this.interval = DeviceIdentifiers.idGenerator.get();
    }

    @Override
    public void onRequest(LoginSdk loginSdk) {
        this.currentStats = loginSdk != null ? this.statsByKey.get(loginSdk) : null;
        // A null key, or a key missing from the map, leaves currentStats null. Per-request
        // progress then stops while the overall count carries on.
        this.currentKey = loginSdk;
    }

    public final void addBytes(long j) {
        if (this.currentStats != null) {
            long j2 = this.currentStats.bytesDone + j;
            this.currentStats.bytesDone = j2;
            // Notifies once bytesDone is at least id past lastNotified, or once it reaches
            // totalBytes, so reaching the total is reported even between steps.
            if (j2 >= this.currentStats.lastNotified + this.currentStats.id || j2 >= this.currentStats.totalBytes) {
                this.currentStats.notifyProgress();
            }
        }
        this.bytesWritten = j + this.bytesWritten;
        // Example with interval 100 and flushThreshold 250: writes of 60 and 60 bring the total to
        // 120, which passes 0 + 100 and flushes, so lastFlushed becomes 120. Another 60 makes 180,
        // below 220, so nothing is sent. A further 80 makes 260, which passes 250 and flushes.
        if (this.bytesWritten >= this.lastFlushed + this.interval || this.bytesWritten >= this.flushThreshold) {
            flushStats();
        }
    }

    @Override
    public void close() throws IOException {
        // The wrapped stream is flushed and closed first. If that throws, the final notifications
        // below do not run.
        super.close();
        for (ProgressNotifier progressNotifier : this.statsByKey.values()) {
            progressNotifier.notifyProgress();
        }
        flushStats();
    }

    public final boolean hasKey() throws IOException {
        if (this.currentKey != null) {
            return false;
        }
        return false;
    }

    public final void flushStats() {
        // A call with no new bytes since the last report sends nothing, which prevents repeat
        // reports.
        if (this.bytesWritten > this.lastFlushed) {
            for (RequestList.StartListener listener : this.monitor.listeners) {
                // Only listeners that are ProgressListener get the update; other StartListeners in
                // the list are skipped.
                if (listener instanceof RequestList.ProgressListener) {
                    ((RequestList.ProgressListener) listener).onProgress(this.monitor, this.bytesWritten, this.flushThreshold);
                }
            }
            this.lastFlushed = this.bytesWritten;
        }
    }

    @Override
    public void write(byte[] bArr) throws IOException {
        hasKey();
        // Writes straight to the wrapped stream. FilterOutputStream.write(byte[]) would go through
        // this class's three-argument write and count the bytes twice.
        super.out.write(bArr);
        addBytes((long) bArr.length);
    }

    @Override
    public void write(byte[] bArr, int i, int i2) throws IOException {
        hasKey();
        // Skips FilterOutputStream.write(byte[], int, int), which would send each byte through
        // write(int) and count it again. If the wrapped write throws, nothing is counted.
        super.out.write(bArr, i, i2);
        addBytes((long) i2);
    }

    @Override
    public void write(int i) throws IOException {
        hasKey();
        super.out.write(i);
        addBytes(1L);
    }
}
