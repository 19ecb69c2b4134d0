/*
 * Lets page-level code receive activity events by acting as an ActivityEventDispatcher and also
 * supplying an ActivityListener that feeds into it. The inner listener forwards configuration
 * changes and activity results from the activityObservable it is registered on into this proxy's
 * own dispatch methods, so anything registered on the proxy sees them second-hand. destroy() ends
 * the relay by removing that listener from activityObservable.
 */
package com.lorvavan.audio.room.config;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import com.galvatix.video.chat.presenter.IPageLifecycle;

import activity.events.ActivityEventDispatcher;
import activity.events.ActivityListener;

/**
 * A proxy implementation of {@link ActivityEventDispatcher} which will observer as a {@link ActivityListener}
 */
public class PageConfigObservableProxy extends ActivityEventDispatcher implements IPageLifecycle {

    /**
     * Source dispatcher whose events are relayed. destroy() unregisters from it only when it is
     * non-null.
     */
    public ActivityEventDispatcher activityObservable;

    /**
     * Never registered by this class itself; destroy() only undoes a registration made on
     * activityObservable.
     */
    public ActivityListener activityListener = new ActivityListener() {
        @Override
        public void onDestroy2() {

        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Re-dispatches through the proxy, so listeners registered on the proxy get the same
            // Configuration object.
            PageConfigObservableProxy.this.dispatchConfigurationChanged(newConfig);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            PageConfigObservableProxy.this.dispatchActivityResult(requestCode, resultCode, data);
        }
    };

    /**
     * Calling this more than once only repeats the unregister call; it does nothing while
     * activityObservable is null.
     */
    @Override
    public void destroy() {
        if (null != activityObservable) {
            activityObservable.unregister(activityListener);
        }
    }
}
