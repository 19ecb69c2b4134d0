/*
 * Abstract gift animator that observes a lifecycle and plays a given AnimationPayload.
 */
package com.lorvavan.animation.video.bean;

import androidx.lifecycle.LifecycleObserver;

import app.payload.AnimationPayload;

public abstract class BaseVVGiftAnimator implements LifecycleObserver {

    public abstract void playAnimation(AnimationPayload payload);
}
