package com.facebook.appevents;

/**
 * The app's stateless lambdas (lost in decompiling, placed in this package by the shrinker), one
 * static instance each.
 * r: posted when no gallery picker intent can be built; the caller shows no work for it, so it
 * does nothing.
 */
public final class d_2 implements Runnable {
    public static final d_2 r = new d_2(0);

    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
    }
}
