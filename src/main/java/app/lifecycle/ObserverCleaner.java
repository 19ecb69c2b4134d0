/*
 * Lifecycle observer that removes one listener from an ObserverRegistry, found by the id that
 * register returned, once the owner's lifecycle is moving to DESTROYED.
 */
package app.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public final class ObserverCleaner implements LifecycleEventObserver {
    public final ObserverRegistry registry;
    public final int id;

    public ObserverCleaner(ObserverRegistry registry, int id) {
        this.registry = registry;
        this.id = id;
    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        Objects.requireNonNull(registry);
        // Only ON_DESTROY has DESTROYED as its target state, so all earlier events leave the
        // registry entry in place.
        if (event.getTargetState() == Lifecycle.State.DESTROYED) {
            registry.observers.remove(Integer.valueOf(id));
        }
    }
}
