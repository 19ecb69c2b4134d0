/*
 * Forwards each lifecycle event from an observed owner to the dispatcher's own LifecycleRegistry,
 * so observers of that registry follow the source's state. On destroy it forwards the event first,
 * then removes the dispatcher's stateObserver from the stored lifecycle and drops that reference.
 */
package app.lifecycle2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorvavan.match.persenter.base.LifecycleDispatcher;

public final class RegistryForwardObserver implements LifecycleEventObserver {
    public final LifecycleDispatcher dispatcher;

    public RegistryForwardObserver(LifecycleDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        LifecycleDispatcher dispatcher = this.dispatcher;
        // Each case passes on the same event it received; ON_ANY falls to the default branch and
        // is not forwarded.
        switch (event) {
            case ON_CREATE:
                dispatcher.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                break;
            case ON_START:
                dispatcher.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                break;
            case ON_RESUME:
                dispatcher.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                break;
            case ON_PAUSE:
                dispatcher.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                break;
            case ON_STOP:
                dispatcher.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                break;
            case ON_DESTROY:
                // The registry gets ON_DESTROY before the observer is removed, so the registry's
                // observers see the destroy event.
                dispatcher.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                // The null check lets this branch run safely when no lifecycle is stored or it was
                // already cleared; afterwards the lifecycle field is always null.
                if (dispatcher.lifecycle != null) {
                    dispatcher.lifecycle.removeObserver(dispatcher.stateObserver);
                }
                dispatcher.lifecycle = null;
                break;
            default:
                break;
        }
    }
}
