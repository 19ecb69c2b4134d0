/*
 * Shows a loaded image in R.id.bzs. For each non-null view set it makes the slot visible and sets
 * a copy of the bitmap with rounded corners. It then sets bannerReady and calls notifyAsync if
 * every required flag is true.
 */
package app.notify;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvavan.live.R;

public class BannerLoadedRunnable implements Runnable {

    public final BannerImageListener listener;
    public final Bitmap bitmap;

    public BannerLoadedRunnable(BannerImageListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (listener.views != null) {
            // VISIBLE undoes any earlier GONE on R.id.bzs before the image is set.
            listener.views.setViewVisibility(R.id.bzs, View.VISIBLE);
            // toRoundedBitmap crops to the shorter side with 12-pixel corners, and runs separately
            // for each view set.
            listener.views.setImageViewBitmap(R.id.bzs, NotificationHelper.toRoundedBitmap(bitmap));
        }
        if (listener.bigViews != null) {
            listener.bigViews.setViewVisibility(R.id.bzs, View.VISIBLE);
            listener.bigViews.setImageViewBitmap(R.id.bzs, NotificationHelper.toRoundedBitmap(bitmap));
        }
        listener.state.bannerReady = true;

        if (listener.state.isReadyToShow(listener.data)) {
            NotificationHelper.notifyAsync(listener.notification, listener.data, listener.index);
        }
    }
}
