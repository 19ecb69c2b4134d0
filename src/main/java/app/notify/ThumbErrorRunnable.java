/*
 * Runs when the R.id.chy image fails to load. It hides that slot in each non-null view set, sets
 * largeIconReady, and calls notifyAsync if every flag the style needs is now true.
 */
package app.notify;

import android.view.View;

import com.lorvavan.live.R;

public class ThumbErrorRunnable implements Runnable {

    public final ThumbImageListener listener;

    public ThumbErrorRunnable(ThumbImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.views != null) {
            listener.views.setViewVisibility(R.id.chy, View.GONE);
        }
        if (listener.bigViews != null) {
            listener.bigViews.setViewVisibility(R.id.chy, View.GONE);
        }
        // Marked ready without an image so this slot no longer holds back the post.
        listener.state.largeIconReady = true;

        if (listener.state.isReadyToShow(listener.data)) {
            NotificationHelper.notifyAsync(listener.notification, listener.data, listener.index);
        }
    }
}
