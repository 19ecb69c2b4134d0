package com.facebook.internal;

import app.remote.ConfigRepository;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker); the case
 * number picks the body.
 * 2: a fetched list was unchanged: the callback gets the cached lists for the fallback key.
 */
public final class d_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object callback;
    public final Object argument;

    public d_2(Object target, Object callback, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.kind == 2 && this.callback != null) {
            ConfigRepository repository = (ConfigRepository) this.target;
            ((com.facebook.appevents.codeless.a_2) this.callback).a(repository.listCache, (String) this.argument, -1);
        }
    }
}
