/*
 * Relays the reply to requestMatchState onto the activity's handler, carrying the call info and
 * whether to relaunch, so that MatchResultRunnable applies it on the main thread.
 */
package app.ui;

import app.ad.AdItem;
import app.util5.EventCallback;

public class MatchRequestCallback implements EventCallback {

    public final AdItem adItem;
    public final MatchCallActivity activity;
    public final boolean restartCall;

    public MatchRequestCallback(MatchCallActivity activity, AdItem matchInfo, boolean afterBack) {
        this.activity = activity;
        adItem = matchInfo;
        restartCall = afterBack;
    }

    @Override
    public void onEvent(int event, Object obj) {
        activity.handler.post(new MatchResultRunnable(this, event, obj));
    }
}
