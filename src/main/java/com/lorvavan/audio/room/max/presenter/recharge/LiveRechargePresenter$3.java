/*
 * Lifecycle observer whose destroy method is bound to ON_DESTROY and has an empty body, so that
 * event has no effect here.
 */
package com.lorvavan.audio.room.max.presenter.recharge;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

class LiveRechargePresenter$3 implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
    }
}
