/*
 * Applies the outcome of a translation request to the row that made it, using the views and
 * content kept by the click listener.
 */
package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import app.request6.SessionRequest;

/**
 * Runs on the main thread. Only what == 1 carrying a Result counts as success. Every other event
 * redraws the row in the not-translated state with hasResult false.
 */
public class TranslateResultRunnable implements Runnable {

    public final TranslateCallback translateCallback;
    public final int what;
    public final Object obj;

    public TranslateResultRunnable(TranslateCallback translateCallback, int what, Object obj) {
        this.translateCallback = translateCallback;
        this.what = what;
        this.obj = obj;
    }

    @Override
    public void run() {
        if (what == 1 && obj instanceof SessionRequest.Result) {
            SessionRequest.Result result = (SessionRequest.Result) obj;
            TranslateClickListener clickListener = translateCallback.clickListener;
            // The token is stored on the content before updateTranslation runs, so the non-empty
            // text selects the display branch. Later binds of the same message show it without a
            // new request.
            clickListener.content.setTranslateText(result.token);
            clickListener.holder.updateTranslation(clickListener.layout, clickListener.contentView, clickListener.translatedView, clickListener.buttonView, clickListener.content, true);
        } else {
            TranslateClickListener clickListener = translateCallback.clickListener;
            // Passing false makes updateTranslation show the retry label and icon instead of the
            // plain translate label.
            clickListener.holder.updateTranslation(clickListener.layout, clickListener.contentView, clickListener.translatedView, clickListener.buttonView, clickListener.content, false);
        }
    }
}
