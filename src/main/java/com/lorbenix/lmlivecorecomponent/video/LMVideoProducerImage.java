/*
 * Plays still images to a video consumer as a timed frame stream. setImage or setImages load
 * bitmaps into two parallel lists of consumer params and fast buffers, setRange picks the looped
 * window, and setFps sets the pacing. start launches a worker thread running loop, which calls
 * loopOnce while the shared LMStater is in state 2 and hands at most one frame per interval to the
 * weakly held consumer. pause, resume, stop and the device callbacks move that same state, and the
 * worker leaves once stop sets state 4. In managed mode, losing the device stops playback and
 * flags a restart for when the device returns.
 */
package com.lorbenix.lmlivecorecomponent.video;

import app.text.UiHelper;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import com.app.appmultilibrary.graphics.APPFastBufferPool;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import app.bridge.ChatUtils;
import app.text.ConvertHelper;
import app.text.CommonHelper;
import codec.CrashPreferences;
import codec.DecoderHolder;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LMVideoProducerImage implements LMVideoProducer {
    public static final String DEFAULT_NAME = xorDecode(new byte[]{}, new byte[]{33, 90});
    /**
     * Shared by the worker and every control call: its integer state drives the lifecycle, and
     * broadcastSignal wakes waits in the worker so setting changes apply promptly.
     */
    private final LMStater mStater = new LMStater();

    private final String mName;
    private int mFps;
    /**
     * Inclusive window into mImageParams; -1 means unset, and loopOnce emits nothing until
     * setRange fills it.
     */
    private int mBeginIndex = -1;
    private int mEndIndex = -1;
    /**
     * Index of the next frame to emit, wrapped back to mBeginIndex after mEndIndex.
     */
    private int mCurIndex = -1;
    /**
     * Guarded by this list's monitor together with mFastBuffers and the three indices; entry i of
     * mFastBuffers is the buffer of entry i here, so both lists change together.
     */
    private final List<LMVideoConsumerParams> mImageParams = new ArrayList<>();
    private final List<APPFastBufferPool.AppFastBuffer> mFastBuffers = new ArrayList<>();
    private final AtomicBoolean mIsManagedMode = new AtomicBoolean(true);
    /**
     * Set by stop only after it moved the state to 4, and cleared once by onDeviceCreated when it
     * restarts.
     */
    private final AtomicBoolean mIsNeedRestart = new AtomicBoolean(false);

    /**
     * elapsedRealtime of the last frame attempt; loopOnce paces from it.
     */
    private long mTimestamp;
    /**
     * Weak, so the caller must keep the consumer reachable; once it is collected, getConsumer
     * returns null and frames stop.
     */
    private WeakReference<LMVideoConsumer> mConsumer;
    private LMVideoConsumerTarget mConsumerTarget;

    public LMVideoProducerImage() {
        this.mName = null;
    }

    public LMVideoProducerImage(String name) {
        this.mName = name;
    }

    // XORs the data with the repeating key in place and returns it as UTF-8 text.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps, so 3 data bytes with a 2-byte key use key bytes 0, 1, 0.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Runs on the thread made by start. The move from 1 to 2 is what start waits for; states 4 and
     * 5 mark stopping and stopped.
     */
    private void loop() {
        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-4, 16}) + Thread.currentThread().getId()
                + xorDecode(new byte[]{-81}, new byte[]{-122, -73}));

        // Enters only from state 1 or 3; a pause before the thread ran leaves state 3, which is
        // idled through until resume.
        boolean tryloop = -1 != mStater.matchStates(new int[]{1, 3}, -1);

        mStater.compareSet(1, 2, true);

        while (tryloop) {
            int state = mStater.getState();
            // Any state outside 1..5 also ends the thread.
            if (state <= 0 || state >= 6) {
                break;
            }
            if (4 == state || 5 == state) {
                break;
            }
            if (2 == state) {
                loopOnce();
            } else {
                // State 1 or 3: idle up to a second or until a control call signals.
                mStater.waitEventTimeout(1000);
            }
        }

        // Lets the second phase of stop, which waits for 0, 5 or 6, return.
        mStater.compareSet(4, 5, true);

        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{64, -61}) + Thread.currentThread().getId()
                + xorDecode(new byte[]{-89}, new byte[]{-114, -21}));
    }

    /**
     * One pacing step: either waits part of the interval and returns, or emits at most one frame.
     * loop calls it again at once, so every early return just retries.
     */
    private void loopOnce() {
        // mFps is 0 until setFps succeeds.
        if (mFps < 1 || mFps > 30) {
            mStater.waitEventTimeout(100);
            return;
        }

        if (null == mConsumer) {
            mStater.waitEventTimeout(100);
            return;
        }

        // setImage and setImages reset the window to -1, so setRange must follow each load.
        if (mBeginIndex < 0 || mEndIndex < mBeginIndex) {
            mStater.waitEventTimeout(100);
            return;
        }

        // Truncated: 30 fps gives 33 ms, 7 fps gives 142 ms.
        final long intervalMs = (long) (1000.0F / mFps);

        final long currentTimeMs = SystemClock.elapsedRealtime();
        long diffMs = Math.abs(currentTimeMs - mTimestamp);
        long sleepTimeMs = intervalMs - diffMs;
        // At 30 fps: 10 ms since the last frame leaves 23, so it waits 18 ms on the signal and
        // returns to re-check; 26 ms leaves 7, so it sleeps 2 ms and emits; 28 ms or more leaves 5
        // or less and emits at once.
        if (sleepTimeMs > 5) {
            if (sleepTimeMs >= 10) {
                mStater.waitEventTimeout((int) (sleepTimeMs - 5));
                return;
            } else {
                try {
                    Thread.sleep(sleepTimeMs - 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A pause or stop during the wait must prevent this frame.
        if (!mStater.isState(2)) {
            return;
        }

        mTimestamp = SystemClock.elapsedRealtime();

        LMVideoConsumerParams imageParams = null;
        APPFastBufferPool.AppFastBuffer appFastBuffer = null;
        synchronized (mImageParams) {
            // The current index is pulled back into the window only when the whole window lies
            // inside the list, since setRange does not check the list size. With 3 images and
            // range 0..2 starting at 1, frames go 1, 2, 0, 1.
            if (mBeginIndex >= 0 && mBeginIndex < mImageParams.size()) {
                if (mEndIndex >= mBeginIndex && mEndIndex < mImageParams.size()) {
                    if (mCurIndex < mBeginIndex) {
                        mCurIndex = mBeginIndex;
                    } else if (mCurIndex > mEndIndex) {
                        mCurIndex = mBeginIndex;
                    }
                }
            }
            if (mCurIndex >= 0 && mCurIndex < mImageParams.size()) {
                imageParams = mImageParams.get(mCurIndex);
                appFastBuffer = mFastBuffers.get(mCurIndex);
                mCurIndex++;
                if (mCurIndex > mEndIndex) {
                    mCurIndex = mBeginIndex;
                }
            }
        }
        // Null when the window or current index falls outside the list, so nothing is emitted for
        // that pass.
        if (null == imageParams || imageParams.invalid()) {
            return;
        }

        final LMVideoConsumer consumer = getConsumer();
        if (null == consumer) {
            return;
        }

        // Polls every 33 ms while the buffer's retain count is above 1, and skips this frame once
        // that lasts longer than one interval.
        final long appFastBufferEndTime = SystemClock.elapsedRealtime();
        while (appFastBuffer.getRetainCount() > 1) {
            if (SystemClock.elapsedRealtime() - appFastBufferEndTime > intervalMs) {
                return;
            }
            try {
                Thread.sleep(33);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The same params object is reused each time its index comes round, so these fields are
        // reset before every consume.
        imageParams.setTimestamp(0);
        imageParams.setConsumerTarget(mConsumerTarget);
        imageParams.setFastBuffer(appFastBuffer);

        consumer.consume(imageParams);
    }

    @Override
    public void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    @Override
    public LMVideoConsumer getConsumer() {
        // Local copy so a concurrent setConsumer(null) cannot clear the field between the check
        // and get.
        WeakReference<LMVideoConsumer> consumer = mConsumer;
        if (null != consumer) {
            return consumer.get();
        }
        return null;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getState() {
        return mStater.getState();
    }

    @Override
    public int invalid() {
        if (TextUtils.isEmpty(mName)) {
            return -1;
        }
        if (mFps >= 1 && mFps <= 30) {
            return 0;
        }
        return -2;
    }

    @Override
    public void onDeviceCreated() {
        // compareAndSet makes each restart request fire only once.
        if (mIsManagedMode.get() && mIsNeedRestart.compareAndSet(true, false)) {
            int startResult = start(0);
            if (0 != startResult) {
                UiHelper.logErrorText(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-10, 5})).append(startResult),
                        xorDecode(new byte[]{-100}, new byte[]{-75, -43}));
            } else {
                LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{17, -112}));
            }
        }
    }

    @Override
    public void onDeviceChanged() {

    }

    @Override
    public void onDeviceDestroyed() {
        if (mIsManagedMode.get()) {
            boolean needRestart = false;
            // A restart is requested only if playback was active (1, 2 or 3); stop(0, ...) then
            // waits without limit.
            int matchStates = mStater.matchStates(new int[]{1, 2, 3}, -1);
            if (-1 != matchStates) {
                needRestart = true;
                CommonHelper.logAppended(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-45, 72})).append(matchStates),
                        xorDecode(new byte[]{96}, new byte[]{73, 90}));
            }
            stop(0, needRestart);
        }
    }

    @Override
    public int pause() {
        // Already paused or not running counts as success with 0.
        int startResult = mStater.matchStates(new int[]{0, 3, 4, 5, 6}, -1);
        if (-1 != startResult) {
            CommonHelper.logAppended(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{23, 115})).append(startResult),
                    xorDecode(new byte[]{-90}, new byte[]{-113, 29}));
            return 0;
        }

        // Only 1 or 2 move to 3; a pause from 1 keeps loop from claiming state 2. -10 means the
        // swap failed, such as when another thread changed the state meanwhile.
        if (!mStater.compareMultiSet(new int[]{1, 2}, 3, true)) {
            UiHelper.logErrorText(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-127, 106})).append(mStater.getState()),
                    xorDecode(new byte[]{-71}, new byte[]{-112, -89}));
            return -10;
        }
        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-100, -55}));

        return 0;
    }

    @Override
    public int resume() {
        // Only state 3 resumes; any other listed state returns 0 unchanged.
        int startResult = mStater.matchStates(new int[]{0, 1, 4, 5, 6}, -1);
        if (-1 != startResult) {
            CommonHelper.logAppended(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{19, 87})).append(startResult),
                    xorDecode(new byte[]{-110}, new byte[]{-69, 69}));
            return 0;
        }

        if (!mStater.compareSet(3, 2, true)) {
            UiHelper.logErrorText(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-29, 65})).append(mStater.getState()),
                    xorDecode(new byte[]{-108}, new byte[]{-67, 4}));
            return -10;
        }
        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-73, 87}));

        return 0;
    }

    @Override
    public void setConsumer(LMVideoConsumer consumer) {
        if (null == consumer) {
            mConsumer = null;
        } else {
            mConsumer = new WeakReference<>(consumer);
        }
    }

    /**
     * Stores a new LMVideoConsumerTarget built from the given one rather than the caller's object.
     */
    public void setConsumerTarget(LMVideoConsumerTarget consumerTarget) {
        if (null != consumerTarget) {
            mConsumerTarget = new LMVideoConsumerTarget(consumerTarget);
        } else {
            mConsumerTarget = null;
        }
    }

    public int setFps(int fps) {
        if (fps < 1 || fps > 30) {
            return -1;
        }
        mFps = fps;
        // Wakes the worker so the new interval applies without waiting out the old one.
        mStater.broadcastSignal();
        return 0;
    }

    /**
     * A null or recycled bitmap clears the images; an invalid one returns -10 and keeps the
     * current images, since the return comes before the lock.
     */
    public int setImage(Bitmap bitmap) {
        LMVideoConsumerParams imageParams = null;
        if (null != bitmap && !bitmap.isRecycled()) {
            imageParams = new LMVideoConsumerParams(bitmap);
            if (imageParams.invalid()) {
                return -10;
            }
        }

        synchronized (mImageParams) {
            mBeginIndex = -1;
            mEndIndex = -1;
            mCurIndex = -1;
            mImageParams.clear();
            mFastBuffers.clear();
            if (null != imageParams && !imageParams.invalid()) {
                mImageParams.add(imageParams);
                mFastBuffers.add(imageParams.getDataBuffer().getFastBuffer());
            }
        }
        mStater.broadcastSignal();
        return 0;
    }

    /**
     * All or nothing: any invalid bitmap returns -10 before the current list is touched; a null or
     * empty list clears it.
     */
    public int setImages(List<Bitmap> bitmapList) {
        List<LMVideoConsumerParams> imageList = null;
        if (null != bitmapList && !bitmapList.isEmpty()) {
            imageList = new ArrayList<>();
            for (int i = 0; i < bitmapList.size(); ++i) {
                Bitmap bm = bitmapList.get(i);
                LMVideoConsumerParams imageParams = new LMVideoConsumerParams(bm);
                if (imageParams.invalid()) {
                    return -10;
                }
                imageList.add(imageParams);
            }
        }

        synchronized (mImageParams) {
            mBeginIndex = -1;
            mEndIndex = -1;
            mCurIndex = -1;
            mImageParams.clear();
            mFastBuffers.clear();
            if (null != imageList && !imageList.isEmpty()) {
                mImageParams.addAll(imageList);
                for (int i = 0; i < imageList.size(); ++i) {
                    LMVideoConsumerParams imageParams = imageList.get(i);
                    mFastBuffers.add(imageParams.getDataBuffer().getFastBuffer());
                }
            }
        }

        mStater.broadcastSignal();
        return 0;
    }

    @Override
    public void setManagedMode(boolean isManagedMode) {
        mIsManagedMode.set(isManagedMode);
    }

    /**
     * Returns -1 if end precedes begin and -2 if cur is outside them; indices are not checked
     * against the list size.
     */
    public int setRange(int beginIndex, int endIndex, int curIndex) {
        if (endIndex < beginIndex) {
            return -1;
        }
        if (curIndex < beginIndex || curIndex > endIndex) {
            return -2;
        }
        synchronized (mImageParams) {
            mBeginIndex = beginIndex;
            mEndIndex = endIndex;
            mCurIndex = curIndex;
        }
        mStater.broadcastSignal();
        return 0;
    }

    @Override
    public int start(int timeoutMs) {
        // Any invalid() code is reported as -1.
        int tret = invalid();
        if (0 != tret) {
            return -1;
        }

        // With a positive timeout, first waits for a previous stop to leave state 4, returning 1
        // if that takes too long.
        if (timeoutMs > 0) {
            long endTimeMs = SystemClock.elapsedRealtime();
            while (mStater.isState(4)) {
                mStater.waitEventTimeout(10);
                long diffMs = Math.abs(SystemClock.elapsedRealtime() - endTimeMs);
                if (diffMs >= timeoutMs) {
                    StringBuilder builder = new StringBuilder();
                    CrashPreferences prefs = DecoderHolder.prefs;
                    builder.append(prefs.decode(new byte[]{}, new byte[]{}));
                    builder.append(diffMs);
                    ChatUtils.appendDecodedValue(prefs, new byte[]{}, new byte[]{}, builder, timeoutMs);
                    ConvertHelper.logError(prefs, new byte[]{114}, new byte[]{}, builder);
                    return 1;
                }
            }
        }

        // Only the idle state 0 or the stopped state 5 may start; -2 otherwise, for example while
        // already running.
        if (!mStater.compareMultiSet(new int[]{0, 5}, 1, true)) {
            UiHelper.logErrorText(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{81, -25})).append(mStater.getState()),
                    xorDecode(new byte[]{-66}, new byte[]{-105, 95}));
            return -2;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                loop();
            }
        };
        Thread t = new Thread(r);
        CrashPreferences prefs = DecoderHolder.prefs;
        t.setName(prefs.decode(new byte[]{}, new byte[]{}) + mName);
        t.start();

        // Woken once loop signals its move from 1 to 2, or after the timeout.
        mStater.waitEventTimeout(timeoutMs);

        // A pause before the thread ran leaves 3, which still counts as started. On -3 the thread
        // has been started anyway.
        int state = mStater.matchStates(new int[]{2, 3}, -1);
        if (-1 == state) {
            StringBuilder builder = new StringBuilder();
            ChatUtils.appendDecodedValue(prefs, new byte[]{}, new byte[]{}, builder, state);
            ConvertHelper.logError(prefs, new byte[]{-37}, new byte[]{-14, 73}, builder);
            return -3;
        }

        LMVideoConsumerTarget consumerTarget = mConsumerTarget;
        if (null != consumerTarget) {
            consumerTarget.chageEffectSwapObject(consumerTarget.getObjectName());
        }

        LMLiveLog.i(prefs.decode(new byte[]{}, new byte[]{}));

        return 0;
    }

    @Override
    public int stop(int timeoutMs) {
        return stop(timeoutMs, false);
    }

    /**
     * timeoutMs of 0 or less waits without limit; both phases share one deadline measured from the
     * call and return 1 when it passes.
     */
    private int stop(int timeoutMs, boolean needRestart) {
        long startTimeMs = SystemClock.elapsedRealtime();
        while (true) {
            // Already stopping or stopped returns 0, even if state 4 means the worker has not
            // ended yet.
            int state = mStater.matchStates(new int[]{0, 4, 5, 6}, -1);
            if (-1 != state) {
                CommonHelper.logAppended(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-2, -92})).append(state),
                        xorDecode(new byte[]{45}, new byte[]{4, 34}));
                return 0;
            }

            // Retries every 30 ms in case the state is moving between values.
            if (mStater.compareMultiSet(new int[]{1, 2, 3}, 4, true)) {
                LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{43, 42}));
                break;
            }

            if (timeoutMs > 0) {
                long diffMs = SystemClock.elapsedRealtime() - startTimeMs;
                if (diffMs >= timeoutMs) {
                    StringBuilder builder = new StringBuilder();
                    CrashPreferences prefs = DecoderHolder.prefs;
                    builder.append(prefs.decode(new byte[]{}, new byte[]{}));
                    builder.append(diffMs);
                    ChatUtils.appendDecodedValue(prefs, new byte[]{}, new byte[]{}, builder, timeoutMs);
                    ConvertHelper.logError(prefs, new byte[]{-72}, new byte[]{}, builder);
                    return 1;
                }
            }
            mStater.waitEventTimeout(30);
        }

        // Recorded only after this call itself set state 4.
        mIsNeedRestart.set(needRestart);

        while (true) {
            // Waits for loop to turn 4 into 5 as it exits.
            int state = mStater.matchStates(new int[]{0, 5, 6}, -1);
            if (-1 != state) {
                break;
            }

            if (timeoutMs > 0) {
                long diffMs = SystemClock.elapsedRealtime() - startTimeMs;
                if (diffMs >= timeoutMs) {
                    StringBuilder builder = new StringBuilder();
                    CrashPreferences prefs = DecoderHolder.prefs;
                    builder.append(prefs.decode(new byte[]{}, new byte[]{}));
                    builder.append(diffMs);
                    ChatUtils.appendDecodedValue(prefs, new byte[]{}, new byte[]{}, builder, timeoutMs);
                    ConvertHelper.logError(prefs, new byte[]{-9}, new byte[]{}, builder);
                    return 1;
                }
            }

            mStater.waitEventTimeout(30);
        }

        LMLiveLog.i(xorDecode(new byte[]{}, new byte[]{-120, 123}));

        return 0;
    }

    @Override
    public void destroy() {
        // Cleared first so getConsumer returns null and the worker emits no more frames while
        // stopping.
        mConsumer = null;
        mConsumerTarget = null;

        mIsNeedRestart.set(false);

        stop(0, false);
    }
}
