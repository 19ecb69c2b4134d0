/*
 * Drains a PreFillQueue in short slices on the main thread, making one bitmap per queued entry and
 * putting it in the memory cache if there is room, otherwise in the bitmap pool. Each run takes
 * entries round-robin across sizes until the queue is empty or 32 ms of thread CPU time have
 * passed. Unless cancelled, it then reposts itself on its main-looper Handler, with a delay that
 * grows fourfold per repost up to one second. The queue, cache and pool come from the caller and
 * are changed in place.
 */
package app.glide.prefill;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

public final class PreFillRunner implements Runnable {
    public static final Clock DEFAULT_CLOCK = new Clock();
    /**
     * Ceiling for retryDelayMs: 1000 ms.
     */
    public static final long MAX_DELAY_MS = TimeUnit.SECONDS.toMillis(1L);
    public final BitmapPool bitmapPool;
    public final Clock clock;
    public final MemoryCache cache;
    public final Handler handler;
    /**
     * Checked only after a slice ends, so setting it stops further reposts but lets the current
     * slice finish.
     */
    public boolean isCancelled;
    public final PreFillQueue queue;
    /**
     * Sizes that have already triggered the pool get/put round-trip; Set.add returning false
     * limits that to once per size per runner.
     */
    public final Set<PreFillSize> pendingSizes;
    public long retryDelayMs;

    public PreFillRunner(BitmapPool bitmapPool, MemoryCache cache, PreFillQueue queue) {
        this.pendingSizes = new HashSet<>();
        // The first repost waits 40 ms.
        this.retryDelayMs = 40L;
        this.bitmapPool = bitmapPool;
        this.cache = cache;
        this.queue = queue;
        this.clock = DEFAULT_CLOCK;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // currentThreadTimeMillis counts this thread's CPU time, not wall time, so time spent
        // blocked does not use up the 32 ms budget.
        long startTime = SystemClock.currentThreadTimeMillis();
        // Allocate queued sizes until the queue is empty or 32 ms of thread time have passed
        while (this.queue.totalCount != 0
                && SystemClock.currentThreadTimeMillis() - startTime < 32L) {
            PreFillQueue queue = this.queue;
            List<PreFillSize> keyList = (List<PreFillSize>) queue.keyList;
            Map<PreFillSize, Integer> bitmapsPerSize = (Map<PreFillSize, Integer>) queue.bitmapsPerSize;
            PreFillSize size = keyList.get(queue.keyIndex);
            Integer count = bitmapsPerSize.get(size);
            // The last bitmap for this size removes it from both the map and the list; e.g. keys
            // [A, B, C] at index 0 with A's count 1 become [B, C], and the increment below sets
            // the index to 1, so C is served next.
            if (count.intValue() == 1) {
                bitmapsPerSize.remove(size);
                keyList.remove(queue.keyIndex);
            } else {
                bitmapsPerSize.put(size, count.intValue() - 1);
            }
            queue.totalCount--;
            // Advances round-robin, e.g. with 3 keys index 2 wraps to 0; an empty list resets the
            // index to 0 so a later run never reads a stale position.
            queue.keyIndex = keyList.isEmpty() ? 0 : (queue.keyIndex + 1) % keyList.size();

            Bitmap bitmap = Bitmap.createBitmap(0, 0, null);
            // Both casts require the MemoryCache to be an LruResourceCache, which extends
            // LruCache; any other implementation throws ClassCastException here.
            LruCache lruCache = (LruCache) this.cache;
            // Keep the bitmap in the memory cache if it fits, else hand it to the pool
            if (lruCache.getMaxSize() - lruCache.getCurrentSize() >= Util.getBitmapByteSize(bitmap)) {
                ((LruResourceCache) this.cache).put(new CacheKey(), BitmapResource.obtain(bitmap, this.bitmapPool));
            } else {
                // The first time a size falls through to the pool, one pooled bitmap is taken out
                // and put back before the new bitmap is added.
                if (this.pendingSizes.add(size)) {
                    Bitmap pooled = this.bitmapPool.get(0, 0, null);
                    if (pooled != null) {
                        this.bitmapPool.put(pooled);
                    }
                }

                this.bitmapPool.put(bitmap);
            }

            if (Log.isLoggable("PreFillRunner", 3)) {
                Util.getBitmapByteSize(bitmap);
            }
        }
        // Reposts only while work remains: successive delays are 40, 160 and 640 ms, then 1000 ms
        // for every later repost.
        if (!this.isCancelled && this.queue.totalCount != 0) {
            long delay = this.retryDelayMs;
            this.retryDelayMs = Math.min(4L * delay, MAX_DELAY_MS);
            this.handler.postDelayed(this, delay);
        }
    }

    public static class Clock {
    }

    /**
     * updateDiskCacheKey writes nothing, so the key adds no bytes to a disk-cache digest; equals
     * is inherited from Object, so each instance is a separate cache entry.
     */
    public static class CacheKey implements Key {
        @Override
        public void updateDiskCacheKey(MessageDigest digest) {

        }
    }
}
