/*
 * Runnable that, when run, calls onFinished on the enclosing LVRTCLive's mLiveBackMusicCallBack if
 * one is set at that moment.
 */
package com.lorvavan.rtcsdk;

class LVRTCLive$1$2 implements Runnable {
    public final LVRTCLive$1 parent;

    public LVRTCLive$1$2(LVRTCLive$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.this$0.mLiveBackMusicCallBack != null) {
            this.parent.this$0.mLiveBackMusicCallBack.onFinished();
        }
    }
}
