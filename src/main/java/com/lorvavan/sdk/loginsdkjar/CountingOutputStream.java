/*
 * Output stream that discards its data and only counts it. Each write adds its length to a running
 * total and to the ProgressNotifier for the current request key. onRequest picks the key and looks
 * up its notifier in statsByKey, and addBytes creates and stores a notifier the first time a key
 * has none. Whichever key onRequest set last is the one the bytes are charged to.
 */
package com.lorvavan.sdk.loginsdkjar;

import android.os.Handler;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class CountingOutputStream extends OutputStream implements RequestCallback {
    public LoginSdk currentKey;
    public ProgressNotifier currentStats;
    public final Handler handler = null;
    public final Map<LoginSdk, ProgressNotifier> statsByKey = new HashMap<>();
    public int bytesWritten;

    public CountingOutputStream(Handler handler) {
    }

    @Override
    public void onRequest(LoginSdk loginSdk) {
        this.currentKey = loginSdk;
        // For a null key the lookup is skipped, so the next addBytes makes a new notifier and
        // stores it under the null key, replacing any earlier one.
        this.currentStats = loginSdk != null ? this.statsByKey.get(loginSdk) : null;
    }

    public void addBytes(long j) {
        if (this.currentStats == null) {
            this.currentStats = new ProgressNotifier(this.handler, this.currentKey);
            this.statsByKey.put(this.currentKey, this.currentStats);
        }
        this.currentStats.totalBytes += j;
        // The int cast wraps once the running total passes Integer.MAX_VALUE.
        this.bytesWritten = (int) (((long) this.bytesWritten) + j);
    }

    @Override
    public void write(byte[] bArr) {
        addBytes((long) bArr.length);
    }

    @Override
    public void write(byte[] bArr, int i, int i2) {
        // Only the length counts and the offset is ignored, so write(buf, 3, 5) adds 5.
        addBytes((long) i2);
    }

    @Override
    public void write(int i) {
        addBytes(1);
    }
}
