/*
 * Base frame-processing stage with a guarded lifecycle. start, stop, suspend, proceed and cancel
 * each act only in the right state of a set of atomic flags. Incoming frames enter through
 * onNewFrame and are counted as input stats, then pass through processFrame, which by default
 * hands them straight on to notifyFrameListeners, where they are counted as output and dispatched.
 * QoS listeners are grouped by a ratio of requested fps to a base rate. Lifecycle events and stats
 * go to an optional info listener.
 */
package app.metrics2;

import android.os.Handler;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class FrameProcessor implements Processor, Processor.d_2.c_2 {
    private static final String TAG;

    /**
     * mStarting and mStopping are set only while onStart or onStop runs. isWorking requires
     * started and enabled with neither of these transition flags set.
     */
    public AtomicBoolean mStarted = new AtomicBoolean(false);
    public AtomicBoolean mStarting = new AtomicBoolean(false);
    public AtomicBoolean mStopping = new AtomicBoolean(false);
    /**
     * Starts true, so frames flow after start without a call to enable.
     */
    public AtomicBoolean mEnabled = new AtomicBoolean(true);
    public AtomicBoolean mSuspended = new AtomicBoolean(false);
    public AtomicBoolean mCanceled = new AtomicBoolean(false);
    public Processor.b_2 mInfoListener;
    
    public Processor.d_2 mQosMgr;
    public Frame.a_2 mFrameDropping = Frame.a_2.a;
    public Frame.c_2 mFrameListenerMgr = new Frame.c_2();

    // the tag is stored XOR-encoded
    static {
        // The TAG bytes are XORed with the key bytes in turn, the key index wrapping to 0.
        byte[] data = {};
        byte[] key = {-112, -103};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(data, charset);
    }

    /**
     * Registers this processor itself at fps qosLevel, so its own onStatsInfo is called with
     * stats.
     */
    public FrameProcessor(int qosLevel) {
        mQosMgr = new Processor.d_2(qosLevel);
        addQosListener(qosLevel, this);
    }

    public void setInfoListener(Processor.b_2 listener) {
        mInfoListener = listener;
    }
    
    @Override
    public void start() {
        // A second start while started or starting does nothing. onStart runs synchronously and
        // clears mStarting before it returns.
        if (!mStarted.get() && !mStarting.get()) {
            mStarting.set(true);
            onStart();
        }
    }
    
    public void onStart() {
        mStarted.set(true);
        mStarting.set(false);
        // Only when flag e is clear: it sets e, stores the start time in d, and replaces any
        // pending message 1 on handler b with a new one carrying a.
        if (!mQosMgr.e.get()) {
            mQosMgr.e.set(true);
            mQosMgr.d = System.nanoTime();
            mQosMgr.b.removeMessages(1);
            Handler handler = mQosMgr.b;
            handler.sendMessage(handler.obtainMessage(1, mQosMgr.a, 0));
        }
        if (null != mInfoListener) {
            mInfoListener.b();
        }
    }
    
    /**
     * Clears both flags so that start can be tried again.
     */
    public void onStartFailed(int err, String errMsg) {
        mStarted.set(false);
        mStarting.set(false);
        if (null != mInfoListener) {
            mInfoListener.c(err, errMsg);
        }
    }
    
    @Override
    public void stop() {
        // Acts only once per started period. A second stop during or after onStop is ignored.
        if (mStarted.get() && !mStopping.get()) {
            mStopping.set(true);
            onStop();
        }
    }
    
    public void onStop() {
        mStarted.set(false);
        mStopping.set(false);
        // Pending message 1 is removed only if e was set, but c() and the listener callbacks run
        // either way.
        if (mQosMgr.e.get()) {
            mQosMgr.e.set(false);
            mQosMgr.b.removeMessages(1);
        }
        mQosMgr.c();
        if (null != mInfoListener) {
            mInfoListener.a();
        }
        mFrameListenerMgr.a();
    }

    public boolean isWorking() {
        return mStarted.get() && mEnabled.get() && !mStarting.get() && !mStopping.get();
    }
    
    public boolean isSuspending() {
        return mSuspended.get();
    }
    
    public boolean isCancelled() {
        return mCanceled.get();
    }
    
    public void enable(boolean enable) {
        mEnabled.set(enable);
    }
    
    /**
     * Only sets the flag and calls the empty onSuspend hook. isWorking ignores mSuspended, so
     * frames still flow unless a subclass acts on it.
     */
    public void suspend() {
        if (mStarted.get() && !mStopping.get()) {
            mSuspended.set(true);
            onSuspend();
        }
    }
    
    public void proceed() {
        if (mStarted.get() && !mStopping.get() && mSuspended.get()) {
            mSuspended.set(false);
            onProceed();
        }
    }
    
    public void cancel() {
        if (mStarted.get() && !mStopping.get()) {
            mCanceled.set(true);
            onCancelled();
        }
    }
    
    /**
     * With flush true, the started and stopping checks of cancel() are skipped.
     */
    public void cancel(boolean flush) {
        if (flush) {
            mCanceled.set(true);
            onCancelled();
        } else {
            cancel();
        }
    }

    public void onSuspend() {
    }

    public void onProceed() {
    }

    /**
     * Clearing mStarted makes isWorking false, so later frames are dropped. mCanceled is never
     * cleared in this class.
     */
    public void onCancelled() {
        mStarted.set(false);
    }
    
    public void setFrameDropping(Frame.a_2 l) {
        // A null argument restores the default, so mFrameDropping is never left null and its
        // requireNonNull checks hold.
        mFrameDropping = (null != l ? l : Frame.a_2.a);
    }
    
    public void addFrameListener(Frame.b_2 l) {
        Objects.requireNonNull(mFrameListenerMgr);
        if (null != l) {
            // Example under the write lock: A goes into c. Adding B moves A and B into list b and
            // clears c. A third listener C lands in c again, and a fourth, D, then joins A and B
            // in the list.
            mFrameListenerMgr.a.writeLock().lock();
            // a single listener is kept apart; from the second one on all go into the list
            if (mFrameListenerMgr.c != null) {
                mFrameListenerMgr.b.add(mFrameListenerMgr.c);
                mFrameListenerMgr.b.add(l);
                mFrameListenerMgr.c = null;
            } else {
                mFrameListenerMgr.c = l;
            }
            mFrameListenerMgr.a.writeLock().unlock();
        }
    }
    
    public void addQosListener(int fps, Processor.d_2.c_2 h) {
        Objects.requireNonNull(mQosMgr);
        if (null != h) {
            int base = mQosMgr.a;
            int ratio = 1;
            if (fps > base) {
                // This is fps divided by base, rounded up. With base 15, fps 30 gives (30+14)/15 =
                // 2, and fps 31 gives 3.
                ratio = (fps + base - 1) / base;
            }
            mQosMgr.f.writeLock().lock();
            // Buckets in g are keyed by ratio and created on first use, so listeners with the same
            // ratio share one entry.
            Processor.d_2.b_2 entry = mQosMgr.g.get(ratio);
            if (entry == null) {
                entry = new Processor.d_2.b_2(null);
                entry.a = ratio;
                mQosMgr.g.put(ratio, entry);
            }
            entry.d.add(h);
            mQosMgr.f.writeLock().unlock();
        }
    }
    
    public void removeFrameListener(Frame.b_2 l) {
        Objects.requireNonNull(mFrameListenerMgr);
        if (null != l) {
            mFrameListenerMgr.a.writeLock().lock();
            // A listener held in c is cleared without touching list b.
            if (mFrameListenerMgr.c == l) {
                mFrameListenerMgr.c = null;
            } else if (!mFrameListenerMgr.b.isEmpty()) {
                mFrameListenerMgr.b.remove(l);
            }
            mFrameListenerMgr.a.writeLock().unlock();
        }
    }
    
    public void removeQosListener(Processor.d_2.c_2 h) {
        Objects.requireNonNull(mQosMgr);
        if (null != h) {
            mQosMgr.f.writeLock().lock();
            // Every bucket is scanned because the ratio used when the listener was added is not
            // known here.
            for (int i = 0; i < mQosMgr.g.size(); i++) {
                mQosMgr.g.valueAt(i).d.remove(h);
            }
            mQosMgr.f.writeLock().unlock();
        }
    }

    public void notifyFrameListeners(Frame f) {
        if (null != f && isWorking()) {
            Objects.requireNonNull(mFrameDropping);
            // Each dispatched frame adds one frame and f.c bytes to the output stats, keyed by
            // f.a.
            mQosMgr.a(f.a, QosStats.Endpoint.OUTPUT, QosStats.Action.KEEP, QosStats.Unit.FRAME, 1L);
            mQosMgr.a(f.a, QosStats.Endpoint.OUTPUT, QosStats.Action.KEEP, QosStats.Unit.BYTE, f.c);
            mFrameListenerMgr.b(f);
        }
    }
    
    @Override
    public void onNewFrame(Frame f) {
        if (null != f && isWorking()) {
            Objects.requireNonNull(mFrameDropping);
            mQosMgr.a(f.a, QosStats.Endpoint.INPUT, QosStats.Action.KEEP, QosStats.Unit.FRAME, 1L);
            mQosMgr.a(f.a, QosStats.Endpoint.INPUT, QosStats.Action.KEEP, QosStats.Unit.BYTE, f.c);
            // With the default processFrame, each kept frame is counted once as input and once as
            // output.
            processFrame(f);
        }
    }
    
    public void processFrame(Frame f) {
        notifyFrameListeners(f);
    }
    
    @Override
    public void onStatsInfo(QosStats info) {
        if (null != mInfoListener) {
            mInfoListener.d(info);
        }
    }
    
    public void stopBefore() {
        // Sets flag d on the frame listener manager. Nothing in this class resets it.
        mFrameListenerMgr.d = true;
    }
}
