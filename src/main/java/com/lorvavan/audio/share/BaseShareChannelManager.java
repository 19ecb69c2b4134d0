/*
 * Tracks whether an observed lifecycle is alive: ON_CREATE clears isDestroyed and ON_DESTROY sets
 * it.
 */
package com.lorvavan.audio.share;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class BaseShareChannelManager implements LifecycleObserver {

    /**
     * Starts true, so a manager that has not yet seen ON_CREATE reads as destroyed.
     */
    public boolean isDestroyed = true;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        this.isDestroyed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        this.isDestroyed = true;
    }

}
