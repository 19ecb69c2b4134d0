package app.glide.prefill;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;

import app.cache.AppManager;
import app.pool.Config;

/**
 * Holds the memory cache, bitmap pool and main-thread handler. current stays null until a runner
 * is assigned, and the format argument is not kept.
 */
public final class PreFillManager {
    public final Handler handler;
    public final AppManager cache;
    public final Config bitmapPool;
    public PreFillRunner current;

    public PreFillManager(AppManager cache, Config bitmapPool, DecodeFormat format) {
        this.handler = new Handler(Looper.getMainLooper());
        this.cache = cache;
        this.bitmapPool = bitmapPool;
    }
}
