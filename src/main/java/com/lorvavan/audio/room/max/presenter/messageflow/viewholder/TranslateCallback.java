/*
 * Receives the event from a translation request and hands it to a TranslateResultRunnable posted
 * through MainThread2.post2, so the view update does not run on the calling thread.
 */
package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import app.exec.MainThread2;

import app.util5.EventCallback;

public class TranslateCallback implements EventCallback {

    public final TranslateClickListener clickListener;

    public TranslateCallback(TranslateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onEvent(int what, Object obj) {
        MainThread2.post2(new TranslateResultRunnable(this, what, obj));
    }
}
