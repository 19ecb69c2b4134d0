/*
 * Base type for video gift animators. Each one plays a VVGiftInfo and, as a LifecycleObserver, can
 * be registered on a lifecycle.
 */
package com.galvatix.selrilio.anim.video.bean;

import androidx.lifecycle.LifecycleObserver;

public abstract class BaseVVGiftAnimator implements LifecycleObserver {
    public abstract void play(VVGiftInfo giftInfo);
}
