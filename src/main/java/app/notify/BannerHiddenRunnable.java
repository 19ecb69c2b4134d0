/*
 * Handles a R.id.bzs load that completed with a null bitmap. The slot is hidden in each non-null
 * view set, bannerReady is set, and notifyAsync runs once the style's flags are all true.
 */
package app.notify;

import android.view.View;

import com.lorvavan.live.R;

public class BannerHiddenRunnable implements Runnable {

    public final BannerImageListener listener;

    public BannerHiddenRunnable(BannerImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        if (listener.views != null) {
            listener.views.setViewVisibility(R.id.bzs, View.GONE);
        }
        if (listener.bigViews != null) {
            listener.bigViews.setViewVisibility(R.id.bzs, View.GONE);
        }
        // Setting the flag without an image lets isReadyToShow pass for this slot.
        listener.state.bannerReady = true;

        if (listener.state.isReadyToShow(listener.data)) {
            NotificationHelper.notifyAsync(listener.notification, listener.data, listener.index);
        }
    }
}
