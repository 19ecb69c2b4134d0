/*
 * Abstract lifecycle observer; OnLifecycleEvent binds onDestroy to the owner's ON_DESTROY event.
 */
package com.lorvavan.audio.room.dialog.setting;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class LMUserCardSetView implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        throw null;
    }
}
