/*
 * Runnable that, when run, forwards its stored index to onPositionChanged on the enclosing
 * LVRTCLive's mLiveBackMusicCallBack, and does nothing if no callback is set.
 */
package com.lorvavan.rtcsdk;

class LVRTCLive$1$1 implements Runnable {
    public final LVRTCLive$1 parent;
    public final int index;

    public LVRTCLive$1$1(LVRTCLive$1 parent, int i) {
        this.parent = parent;
        this.index = i;
    }

    @Override
    public void run() {
        // The check runs when the task runs, not when it is built, so a callback removed in
        // between is not called.
        if (this.parent.this$0.mLiveBackMusicCallBack != null) {
            this.parent.this$0.mLiveBackMusicCallBack.onPositionChanged(this.index);
        }
    }
}
