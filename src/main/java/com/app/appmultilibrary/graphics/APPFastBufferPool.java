/*
 * Hands out reusable direct ByteBuffers from a set of slots. Each slot is reference-counted and is
 * reused only when its count is 0. allocDirectBuffer walks the slots round-robin from a shared
 * index and claims an idle one, growing its buffer when it is too small. It returns an
 * AppFastBufferRef that owns one count; releasing that ref, directly or in finalize, frees the
 * slot. Copies made by retain must each be released too. Hit and miss counters are kept in
 * one-second windows.
 */
package com.app.appmultilibrary.graphics;

import app.text.UiHelper;

import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class APPFastBufferPool {

    private static final String TAG = "AFBP";

    private static final int MAX_BUFFER_COUNT = 2;

    /**
     * Index of the last slot tried; allocDirectBuffer advances it before each probe, so a fresh
     * pool tries slot 1 first.
     */
    private final AtomicInteger mCurrentReadIndex =
            new AtomicInteger(0);

    private volatile long mTimestamp;
    private final AtomicInteger mMissCachePerSecond =
            new AtomicInteger(0);
    private final AtomicInteger mHitCachePerSecond =
            new AtomicInteger(0);

    private final String mName;

    /**
     * When set, a miss gives a one-off buffer outside the slots instead of null.
     */
    private final boolean mIsTempBufferEnabled;

    /**
     * resize replaces the whole array; allocDirectBuffer copies it to a local first, so a scan
     * always sees one array.
     */
    private volatile AppFastBuffer[] mBuffers;

    private APPFastBufferPool() {
        mName = null;
        mIsTempBufferEnabled = false;
    }

    public APPFastBufferPool(
            String name,
            boolean isTempBufferEnabled) {
        mName = name;
        mIsTempBufferEnabled = isTempBufferEnabled;

        mBuffers = new AppFastBuffer[
                MAX_BUFFER_COUNT];
        for (int i = 0;
             i < mBuffers.length; ++i) {
            mBuffers[i] = new AppFastBuffer();
        }
    }

    public APPFastBufferPool(
            String name,
            boolean isTempBufferEnabled,
            int maxBufferCount) {
        mName = name;
        mIsTempBufferEnabled = isTempBufferEnabled;

        // There are never fewer than MAX_BUFFER_COUNT slots: a request for 1 gives 2, and a
        // request for 4 gives 4.
        mBuffers = new AppFastBuffer[
                Math.max(MAX_BUFFER_COUNT, maxBufferCount)];
        for (int i = 0;
             i < mBuffers.length; ++i) {
            mBuffers[i] = new AppFastBuffer();
        }
    }

    /**
     * Replaces every slot with an empty one. Refs still held keep their old slots, and those slots
     * are no longer handed out.
     */
    public void resize(int maxBufferCount) {
        int newSize = Math.max(2, maxBufferCount);
        AppFastBuffer[] newBuffers = new AppFastBuffer[newSize];

        for (int i = 0;
             i < newBuffers.length; ++i) {
            newBuffers[i] = new AppFastBuffer();
        }
        mBuffers = newBuffers;
    }

    public int getMaxBufferCount() {
        return mBuffers == null ?
                0 : mBuffers.length;
    }

    /**
     * Drops the cached buffers but keeps each slot's count, so a slot still held stays claimed.
     * The next claim of a slot allocates its buffer again.
     */
    public void clear() {
        mCurrentReadIndex.set(0);

        for (int i = 0;
             i < mBuffers.length; ++i) {
            mBuffers[i].mBuffer = null;
        }
    }

    public AppFastBufferRef allocDirectBuffer(int bufferSize) {
        if (bufferSize <= 0) {
            return null;
        }

        final AppFastBuffer[] buffers = mBuffers;

        AppFastBuffer targetBuffer = null;

        // One probe per slot. Each probe advances the shared index and wraps it to 0 at the array
        // length; with 2 slots the index goes 0 to 1, then 2 wraps to 0.
        for (int i = 0;
             i < buffers.length; ++i) {
            int nextIndex = mCurrentReadIndex.incrementAndGet();
            if (nextIndex >= buffers.length) {
                nextIndex = 0;
                mCurrentReadIndex.set(0);
            }

            // retainFirst claims a slot only when its count is 0, setting it to 1; a held slot is
            // skipped.
            if (buffers[nextIndex].retainFirst()) {
                if (null != buffers[nextIndex].allocBuffer(bufferSize)) {
                    targetBuffer = buffers[nextIndex];
                    break;
                }
                buffers[nextIndex].release();
            }
        }

        if (null == targetBuffer) {

            if (mIsTempBufferEnabled) {
                targetBuffer = new AppFastBuffer();
                targetBuffer.retainFirst();
                targetBuffer.allocBuffer(bufferSize);
            }

            mMissCachePerSecond.incrementAndGet();
        } else {
            mHitCachePerSecond.incrementAndGet();
        }

        // When at least 1000 ms have passed since the window began, the window restarts and misses
        // are reset to zero. Hits are reset only if that window saw a miss.
        long now = SystemClock.elapsedRealtime();
        if (0 == mTimestamp) {
            mTimestamp = now;
        } else {
            if (now - mTimestamp >= 1000) {
                mTimestamp = now;

                int miss =
                        mMissCachePerSecond.getAndSet(0);
                if (miss > 0) {
                    mHitCachePerSecond.getAndSet(0);
                }
            }
        }

        if (null == targetBuffer) {
            return null;
        }
        // The ref's retain raises the count from 1 to 2 and this release drops it back to 1, so
        // the ref alone holds the slot. Releasing the ref brings the count to 0.
        final AppFastBufferRef ref = new AppFastBufferRef(targetBuffer);
        targetBuffer.release();
        return ref;
    }

    /**
     * Handle that owns one count on an AppFastBuffer. Because release uses getAndSet, the count is
     * given back at most once per handle, however often release or finalize run.
     */
    public static final class AppFastBufferRef {
        private final AtomicReference<AppFastBuffer> mTarget;

        private AppFastBufferRef() {
            mTarget = null;
        }

        public AppFastBufferRef(AppFastBuffer target) {
            final int refCnt = target.retain();
            // retain returns the new count, so 0 or less means the count was already negative.
            if (refCnt <= 0) {
                throw new RuntimeException(
                        "APPFAST_BUFFER_POOL - INVALID-BUFFER-REFERENCE(" + refCnt + ")");
            }
            mTarget = new AtomicReference<>(target);
        }

        public AppFastBufferRef(AppFastBufferRef targetRef) {
            final AppFastBuffer buffer =
                    targetRef.getFastBuffer();
            if (null != buffer) {
                // A result above 1 means another holder still had a count. A result of 1 means
                // none remained, so the extra count is undone and this copy holds nothing.
                if (buffer.retain() > 1) {
                    mTarget = new AtomicReference<>(buffer);
                } else {
                    mTarget = new AtomicReference<>(null);

                    buffer.release();
                }
            } else {
                mTarget = new AtomicReference<>(null);
            }
        }

        @Override
        public void finalize() throws Throwable {
            release();
            super.finalize();
        }

        public boolean release() {
            final AppFastBuffer target =
                    mTarget.getAndSet(null);
            if (null != target) {
                target.release();
                return true;
            }
            return false;
        }

        /**
         * Each copy holds its own count and must be released separately.
         */
        public AppFastBufferRef retain() {
            return new AppFastBufferRef(this);
        }

        public ByteBuffer getByteBuffer() {
            final AppFastBuffer target = getFastBuffer();
            return null != target ? target.get() : null;
        }

        public AppFastBuffer getFastBuffer() {
            return mTarget.get();
        }
    }

    /**
     * A slot with an optional direct buffer, an opaque info object and a retain count; a count of
     * 0 marks it free.
     */
    public static final class AppFastBuffer {
        private volatile Object mBufferInfo;
        private volatile ByteBuffer mBuffer;

        public AppFastBuffer() {
        }

        private final AtomicInteger mRetainCount = new AtomicInteger(0);

        public AppFastBuffer(ByteBuffer buffer) {
            mBuffer = buffer;
        }

        @Override
        public void finalize() throws Throwable {
            // A slot that is collected while its count is still above 0 throws here.
            if (mRetainCount.get() > 0) {
                final String message = UiHelper
                        .newBuilderFrom("APPFAST_BUFFER_POOL - FINALIZE_ERROR_REFERENCE(")
                        .append(mRetainCount.get())
                        .append(")!")
                        .toString();

                throw new RuntimeException(message);
            }
            super.finalize();
        }

        public boolean freeBuffer() {
            mBuffer = null;
            return false;
        }

        public int release() {
            final int refCnt =
                    mRetainCount.decrementAndGet();
            // More releases than retains throw, and the count is left at the negative value.
            if (refCnt < 0) {
                final String message =
                        "APPFAST_BUFFER_POOL - RELEASE_ERROR_REFERENCE(" + refCnt + ")!";

                throw new RuntimeException(message);
            }
            return refCnt;
        }

        public int retain() {
            return mRetainCount.incrementAndGet();
        }

        public boolean retainFirst() {
            return mRetainCount.compareAndSet(0, 1);
        }

        public ByteBuffer get() {
            return mBuffer;
        }

        /**
         * Keeps the current buffer when its capacity covers bufferSize, so a 4096-byte buffer
         * serves a 1000-byte request unchanged; otherwise a new buffer replaces it. Position and
         * limit are not reset here.
         */
        public ByteBuffer allocBuffer(int bufferSize) {
            if (null == mBuffer) {
                mBuffer = ByteBuffer.allocateDirect(bufferSize);
            } else {
                if (mBuffer.capacity() < bufferSize) {
                    mBuffer = ByteBuffer.allocateDirect(bufferSize);
                }
            }
            return mBuffer;
        }

        public void setBufferInfo(Object bufferInfo) {
            mBufferInfo = bufferInfo;
        }

        public Object getBufferInfo() {
            return mBufferInfo;
        }

        public int getRetainCount() {
            return mRetainCount.get();
        }
    }
}
