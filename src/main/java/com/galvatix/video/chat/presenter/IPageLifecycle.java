/*
 * Lets a page component observe a lifecycle, so that destroy is invoked when its owner reaches
 * ON_DESTROY.
 */
package com.galvatix.video.chat.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public interface IPageLifecycle extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

}
