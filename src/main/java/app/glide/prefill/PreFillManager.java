/*
 * Holds the shared pieces a bitmap pre-fill works against: a main-looper Handler, the memory cache
 * and the bitmap pool, plus a slot for the runner in progress.
 */
package app.glide.prefill;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class PreFillManager {
    public final Handler handler;
    public final MemoryCache cache;
    public final BitmapPool bitmapPool;
    /**
     * Slot for the active PreFillRunner; nothing in this class assigns it.
     */
    public PreFillRunner current;

    public PreFillManager(MemoryCache cache, BitmapPool bitmapPool, DecodeFormat format) {
        // Bound to the main looper, so anything posted through this Handler runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.cache = cache;
        this.bitmapPool = bitmapPool;
    }
}
