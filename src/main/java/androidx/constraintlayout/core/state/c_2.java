package androidx.constraintlayout.core.state;

import data.observable.ItemComparator;

/**
 * The app's stateless lambdas (lost in decompiling, placed in this package by the shrinker), one
 * static instance each; the kind picks the body.
 * v: view type of the recharge products (type 1). w: view type of the profile's gift list (type 2).
 * u: the share feedback observer of a video list (its registry's class is still missing).
 */
public final class c_2 implements ItemComparator {
    public static final c_2 u = new c_2(0);
    public static final c_2 v = new c_2(1);
    public static final c_2 w = new c_2(2);

    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override // data.observable.ItemComparator
    public int compareItem(int position, Object item) {
        return this.kind == 2 ? 2 : 1;
    }
}
