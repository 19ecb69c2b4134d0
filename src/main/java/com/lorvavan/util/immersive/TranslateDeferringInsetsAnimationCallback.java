package com.lorvavan.util.immersive;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/**
 * Moves a view with the keyboard while its animation runs: the view is translated up by the part of
 * the deferred insets (the keyboard) that goes beyond the persistent ones (the system bars). Works
 * with RootViewDeferringInsetsCallback, which applies the final padding when the animation ends.
 */
public class TranslateDeferringInsetsAnimationCallback extends WindowInsetsAnimationCompat.Callback {
    public final View view;
    public final int persistentInsetTypes;
    public final int deferredInsetTypes;

    public TranslateDeferringInsetsAnimationCallback(View view, int persistentInsetTypes,
                                                     int deferredInsetTypes, int dispatchMode) {
        super(dispatchMode);
        if ((persistentInsetTypes & deferredInsetTypes) != 0) {
            throw new IllegalArgumentException("persistent and deferred inset types must not overlap");
        }
        this.view = view;
        this.persistentInsetTypes = persistentInsetTypes;
        this.deferredInsetTypes = deferredInsetTypes;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets,
                                         @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
        Insets deferred = insets.getInsets(deferredInsetTypes);
        Insets persistent = insets.getInsets(persistentInsetTypes);
        Insets diff = Insets.max(Insets.subtract(deferred, persistent), Insets.NONE);
        view.setTranslationX(diff.left - diff.right);
        view.setTranslationY(diff.top - diff.bottom);
        return insets;
    }

    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }
}
