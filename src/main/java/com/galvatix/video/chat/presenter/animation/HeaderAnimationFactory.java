/*
 * Animation factory registered as a lifecycle observer; its ON_DESTROY hook is empty, so teardown
 * does nothing.
 */
package com.galvatix.video.chat.presenter.animation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

public class HeaderAnimationFactory implements CommonAnimationFactory<Object> {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy(){

    }
}
