/*
 * Delivers search results to MatchSearchActivity. onEvent is dropped while the activity is
 * inactive; otherwise it posts to the activity's handler, which hides the progress view and shows
 * either the result list or the no-result view.
 */
package match.search;

import app.ad.Offer;
import app.util5.EventCallback;

import java.util.List;

public class MatchSearchCallback implements EventCallback {
    public final MatchSearchActivity activity;

    public MatchSearchCallback(MatchSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int type, final Object data) {
        if (!activity.isActive()) return;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                MatchSearchActivity.setProgressVisible(activity, false);
                if (type == 1 && data instanceof List) {
                    MatchSearchActivity.setEmptyVisible(activity, false);
                    // The list is assigned, not copied, so the adapter and the caller share one
                    // object.
                    activity.adapter.items = (List<Offer>) data;
                    activity.adapter.notifyDataSetChanged();
                } else {
                    MatchSearchActivity.setEmptyVisible(activity, true);
                }
            }
        });
    }
}
