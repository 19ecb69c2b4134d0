/*
 * Wraps another AmbientSoundSource: getPages is read from delegate, and callback relays each
 * onProgress(soundId, newUrl) through this dispatcher's own notifyProgress. On the owner's
 * ON_DESTROY event, callback is removed from delegate.
 */
package com.lorvavan.audio.room.core.module.ambientsound;

import app.ambient.AmbientSoundSource;
import app.ambient.ProgressDispatcher;
import app.ambient.ProgressListener;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.countdown.ItemEntry;

import java.util.List;

public class AmbientSoundObservableProxy extends ProgressDispatcher implements AmbientSoundSource, LifecycleObserver {
    public AmbientSoundSource delegate;

    public ProgressListener callback = new ProgressListener() {
        @Override
        public void onProgress(int soundId, String newUrl) {
            AmbientSoundObservableProxy.this.notifyProgress(soundId, newUrl);
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (delegate != null) {
            delegate.removeListener(callback);
        }
    }

    @Override
    public List<ItemEntry> getPages() {
        // With no delegate this returns null rather than an empty list, so callers must handle
        // null.
        return delegate != null ? delegate.getPages() : null;
    }
}
