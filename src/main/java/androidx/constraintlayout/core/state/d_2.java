package androidx.constraintlayout.core.state;

import app.lifecycle.LifecycleListener;

import data.observable.ItemComparator;

/**
 * The app's stateless lambdas (lost in decompiling, placed in this package by the shrinker), one
 * static instance each; the kind picks the body.
 * u: view type of the recharge skins (type 1). v: view type of the home list (type 1).
 * t: the share observer of a video page, only held by the observer registry.
 */
public final class d_2 implements ItemComparator, LifecycleListener {
    public static final d_2 t = new d_2(0);
    public static final d_2 u = new d_2(1);
    public static final d_2 v = new d_2(2);

    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    @Override // data.observable.ItemComparator
    public int compareItem(int position, Object item) {
        return 1;
    }
}
