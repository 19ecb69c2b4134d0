/*
 * A handler that passes every message to its listener first, if it has one, and then to the
 * default Handler handling. A handler built without a listener does nothing more than the default.
 */
package com.lorbenix.lmlivecorecomponent.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LMLiveCoreThreadHandler extends Handler {
    public final LMLiveCoreThreadListener mListener;

    public LMLiveCoreThreadHandler(Looper looper) {
        super(looper);
        mListener = null;
    }
    public LMLiveCoreThreadHandler(Looper looper, LMLiveCoreThreadListener listener) {
        super(looper);
        mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (null!=mListener) {
            mListener.onLMLiveCoreThreadHandleMsg(msg);
        }
        super.handleMessage(msg);
    }
}
