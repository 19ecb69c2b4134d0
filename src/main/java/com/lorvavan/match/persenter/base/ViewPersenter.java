/*
 * Abstract base for presenters bound to a view. It carries the context, root view and fragment
 * manager. It exposes a lifecycle through a LifecycleDispatcher created with itself as host, and
 * acts as its own ViewModelStoreOwner. Subclasses override the empty show, hide, resume and pause
 * hooks, which are marked for the main thread.
 */
package com.lorvavan.match.persenter.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public abstract class ViewPersenter implements LifecycleOwner, ViewModelStoreOwner, LifecycleDispatcher.LifecycleHost {

    public final Context context;
    public final View view;
    public final FragmentManager fragmentManager;

    public ViewModelStore viewModelStore;

    public final LifecycleDispatcher lifecycleDispatcher;

    public ViewPersenter(Context context, View view, FragmentManager fragmentManager) {
        this.context = context;
        this.view = view;
        this.fragmentManager = fragmentManager;
        this.lifecycleDispatcher = new LifecycleDispatcher(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleDispatcher.getLifecycle();
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        // Created on first request and reused afterwards, so every ViewModel obtained through this
        // owner lives in one store.
        if (this.viewModelStore == null) {
            this.viewModelStore  = new ViewModelStore();
        }
        return this.viewModelStore;
    }

    @MainThread
    public void onShow() { }

    @MainThread
    public void onHide() { }

    @MainThread
    public void onResume() { }

    @MainThread
    public void onPause() { }

    public boolean pending;
    /**
     * A presenter starts out marked as detached.
     */
    public boolean detached = true;
}
