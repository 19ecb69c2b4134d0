/*
 * A HandlerThread that owns a handler bound to its own looper and hands each message to a
 * listener. initialize creates the handler after start, and the send and post methods return false
 * while it is null. sharedInstance builds one instance lazily with double-checked locking through
 * create, which falls back to a built-in name, starts the thread and then initializes it. release
 * tells the listener, quits safely and clears the handler.
 */
package com.lorbenix.lmlivecorecomponent.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LMLiveCoreThread extends HandlerThread {
    /**
     * create can return null, and in that case the next call tries again.
     */
    private static LMLiveCoreThread mSingleton = null;

    /**
     * Null before initialize and after release; the send methods read it under this object's lock.
     */
    private LMLiveCoreThreadHandler mMsgHandler;

    public Handler getMsgHandler() { return mMsgHandler; }

    public LMLiveCoreThread(String name) {
        super(name);
    }

    public LMLiveCoreThread(String name, int priority) {
        super(name, priority);
    }

    public static LMLiveCoreThread sharedInstance() {
        if (null == mSingleton) {
            synchronized (LMLiveCoreThread.class) {
                if (null == mSingleton) {
                    // This listener ignores messages, and its sendQuitMsg only returns true.
                    LMLiveCoreThread thread = create(null, new LMLiveCoreThreadListener() {
                        @Override
                        public void onLMLiveCoreThreadHandleMsg(Message msg) {

                        }
                        public boolean sendQuitMsg() {return true;}
                    });
                    mSingleton = thread;
                }
            }
        }
        return mSingleton;
    }

    /**
     * Returns null for a null listener or a failed initialize, and the thread is stopped in the
     * second case. start has to come before initialize, because getLooper waits for a running
     * looper.
     */
    private static LMLiveCoreThread create(String threadName, LMLiveCoreThreadListener listener) {
        if (null==listener) return null;
        LMLiveCoreThread t;
        if (TextUtils.isEmpty(threadName)) {
            // XOR-decode the default thread name
            byte[] bytes = new byte[]{-91, 31, -91, 59, -97, 55, -86, 61, -101, 55, -67, 58, -101, 55, -120, 54};
            byte[] key = new byte[]{-23, 82};
            // The key index wraps, so the bytes take the two key bytes in turn.
            for (int i = 0, k = 0; i < bytes.length; ++i, ++k) {
                if (k >= key.length) k = 0;
                bytes[i] ^= key[k];
            }
            Charset charset = StandardCharsets.UTF_8;
            String defaultName = new String(bytes, charset);
            t = new LMLiveCoreThread(defaultName);
        }else {
            t = new LMLiveCoreThread(threadName);
        }
        t.start();
        int result = t.initialize(listener);
        if (0!=result) {
            t.quitSafely();
            return null;
        }
        return t;
    }

    /**
     * Returns true whenever the handler exists, whatever the send itself returns.
     */
    public boolean sendDelayMsg(int what, int delayMillis) {
        synchronized (this) {
            if (null==mMsgHandler) return false;
            mMsgHandler.sendEmptyMessageDelayed(what, delayMillis);
        }
        return true;
    }

    public boolean sendMsg(int what) {
        synchronized (this) {
            if (null==mMsgHandler) return false;
            mMsgHandler.sendEmptyMessage(what);
        }
        return true;
    }

    /**
     * arg0 goes to arg1 and arg1 to arg2. The second check under the lock is there because release
     * can clear the handler after the first one.
     */
    public boolean sendMsg(int what, int arg0, int arg1, Object obj) {
        if (null==mMsgHandler) return false;
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg0;
        msg.arg2 = arg1;
        msg.obj = obj;
        boolean result;
        synchronized (this) {
            if (null==mMsgHandler) return false;
            result = mMsgHandler.sendMessage(msg);
        }
        return result;
    }

    /**
     * Codes: -1 null listener, -2 already initialized, 0 success.
     */
    public int initialize(LMLiveCoreThreadListener listener) {
        if (null==listener) return -1;
        if (null!=mMsgHandler) return -2;
        synchronized (this) {
            mMsgHandler = new LMLiveCoreThreadHandler(this.getLooper(), listener);
        }
        return 0;
    }

    public boolean post(final Runnable r) {
        if (null==r) return false;
        // The field is read once, so a concurrent release cannot clear it between the check and
        // the post.
        Handler msgHandler = mMsgHandler;
        if (null==msgHandler) return false;
        msgHandler.post(r);
        return true;
    }

    /**
     * The listener is told while the handler still exists, quitSafely lets messages that are
     * already due run, and only then is the handler cleared.
     */
    public void release() {
        synchronized (this) {
            if (null!=mMsgHandler) {
                LMLiveCoreThreadListener listener = mMsgHandler.mListener;
                if (null!=listener) {
                    listener.sendQuitMsg();
                }
            }
        }
        quitSafely();
        synchronized (this) {
            mMsgHandler = null;
        }
    }
}
