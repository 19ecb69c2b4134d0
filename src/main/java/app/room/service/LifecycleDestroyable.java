package app.room.service;

import androidx.lifecycle.LifecycleObserver;

/**
 * An object that is released when the lifecycle it observes is destroyed.
 */
public interface LifecycleDestroyable extends LifecycleObserver {
    void destroy();
}
