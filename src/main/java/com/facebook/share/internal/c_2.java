package com.facebook.share.internal;

import app.util5.EventCallback;

import com.lorbenix.lmdialogcomponent.DialogContract;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker); the case
 * number picks the body.
 * 6: cancel listener of a dialog proxy, wrapping the listener set before, which it calls on.
 * 7: hide listener of the image picker dialog: the caller's callback hears of the hide (event 0,
 * with the dialog).
 */
public final class c_2 implements DialogContract.OnCancelListener, DialogContract.OnHideListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public c_2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // com.lorbenix.lmdialogcomponent.DialogContract.OnCancelListener
    public void onCancel(DialogContract dialog) {
        if (this.kind == 6) {
            DialogContract.OnCancelListener listener = (DialogContract.OnCancelListener) this.second;
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }

    @Override // com.lorbenix.lmdialogcomponent.DialogContract.OnHideListener
    public void onHide(DialogContract dialog) {
        if (this.kind == 7) {
            EventCallback callback = (EventCallback) this.first;
            if (callback != null) {
                callback.onEvent(0, dialog);
            }
        }
    }
}
