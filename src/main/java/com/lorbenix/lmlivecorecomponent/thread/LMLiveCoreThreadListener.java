/*
 * Callbacks for delivered messages and for the quit that release requests.
 */
package com.lorbenix.lmlivecorecomponent.thread;

import android.os.Message;

public interface LMLiveCoreThreadListener {
    void onLMLiveCoreThreadHandleMsg(Message msg);
    boolean sendQuitMsg();
}
