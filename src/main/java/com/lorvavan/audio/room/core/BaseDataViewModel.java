/*
 * Gives a plain object its own Lifecycle and ViewModelStore, so ViewModels and lifecycle observers
 * can be scoped to it rather than to an Activity. dispatchCreate() runs the onPrepare() hook and
 * then moves the registry to CREATED. dispatchDestroy() moves it to DESTROYED and then calls
 * clear(), which empties the lazily created store. Subclasses put setup in onPrepare() and
 * teardown in clear(), and must call super because of @CallSuper.
 */
package com.lorvavan.audio.room.core;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public abstract class BaseDataViewModel implements ViewModelStoreOwner, LifecycleOwner {
    /**
     * Created lazily by getViewModelStore(). It is not reset after clear(), so later lookups reuse
     * the same emptied store.
     */
    public ViewModelStore viewModelStore;

    public static class LifecycleHolder {
        public final LifecycleRegistry registry;

        public LifecycleHolder(@NonNull LifecycleOwner provider) {
            // The registry reports this object as its owner. It starts in INITIALIZED until
            // dispatchCreate() runs.
            registry = new LifecycleRegistry(provider);
        }
    }

    public LifecycleHolder lifecycleHolder = new LifecycleHolder(this);

    /**
     * onPrepare will be called before {@link Lifecycle.Event#ON_CREATE}
     */
    @MainThread
    @CallSuper
    public void onPrepare() {
    }

    @CallSuper
    @MainThread
    public void clear() {
        if (viewModelStore != null) {
            viewModelStore.clear();
        }
    }

    @MainThread
    public void dispatchCreate() {
        // onPrepare() runs first, so observers receiving ON_CREATE see state that the subclass has
        // already set up.
        onPrepare();
        lifecycleHolder.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @MainThread
    public void dispatchDestroy() {
        // Observers get ON_DESTROY before clear() tears down the store and any subclass state.
        lifecycleHolder.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        clear();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleHolder.registry;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        // Creating the store on first request lets a ViewModelProvider built on this object work
        // before or after dispatchCreate().
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }
}
