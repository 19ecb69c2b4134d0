/*
 * Supplies a Lifecycle for a LifecycleHost through its own LifecycleRegistry, with a
 * PresenterLifecycleObserver registered on that registry at construction. SimpleLifecycleOwner is
 * a standalone owner backed by a separate registry.
 */
package com.lorvavan.match.persenter.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.lifecycle2.PresenterLifecycleObserver;
import app.lifecycle2.RegistryForwardObserver;

public class LifecycleDispatcher implements LifecycleOwner {
    public final LifecycleHost host;

    /**
     * Field initializers run before the constructor body, so the registry and both observers exist
     * when addObserver is called.
     */
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public LifecycleEventObserver eventObserver = new PresenterLifecycleObserver(this);
    public LifecycleEventObserver stateObserver = new RegistryForwardObserver(this);

    public Lifecycle lifecycle;

    public LifecycleDispatcher(LifecycleHost host) {
        this.host = host;

        lifecycleRegistry.addObserver(eventObserver);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public static class SimpleLifecycleOwner implements LifecycleOwner {

        public LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    /**
     * Marker interface with no methods; ViewPersenter implements it so it can pass itself as the
     * host.
     */
    public interface LifecycleHost { }
}
