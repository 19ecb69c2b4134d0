/*
 * Feeds a host Lifecycle into this owner's own registry. attach subscribes this object to the
 * host, and each host event is then forwarded for as long as attached is true.
 */
package com.lorbenix.lmdialogcomponent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorbenix.lmdialogcomponent.lifecycle.LMLifecycleOwner;

/**
 * 监听宿主的生命周期，并同步分发给dialog
 */
public class LMDialogLifecycleOwner extends LMLifecycleOwner implements LifecycleEventObserver {
    //当前绑定的生命周期
    public Lifecycle lifecycle;
    //是否处于监听状态
    public boolean attached;

    //监听宿主生命周期
    public void attach(Lifecycle lifecycle) {
        // attached becomes true even when lifecycle is null; in that case no observer is added, so
        // no events arrive through this path.
        attached = true;
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        //未绑定时不分发生命周期
        if (!attached) {
            return;
        }
        // Create and destroy go through create and destroy, and the events between
        // them are forwarded unchanged. ON_ANY is ignored.
        switch (event) {
            // ON_CREATE and ON_DESTROY go through the inherited create and destroy rather than
            // straight to the registry, unlike the four events in between.
            case ON_CREATE:
                create();
                break;
            case ON_START:
                registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                break;
            case ON_RESUME:
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                break;
            case ON_PAUSE:
                registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                break;
            case ON_STOP:
                registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                break;
            case ON_DESTROY:
                destroy();
                break;
        }
    }
}
