/*
 * Shows a loaded image in R.id.chy. For each non-null view set it makes the slot visible and sets
 * a circular crop of the bitmap. It then sets largeIconReady and calls notifyAsync if every
 * required flag is true.
 */
package app.notify;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvavan.live.R;

public class ThumbLoadedRunnable implements Runnable {

    public final ThumbImageListener listener;
    public final Bitmap bitmap;

    public ThumbLoadedRunnable(ThumbImageListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (listener.views != null) {
            // VISIBLE undoes any earlier GONE on R.id.chy before the image is set.
            listener.views.setViewVisibility(R.id.chy, View.VISIBLE);
            // toCircleBitmap runs separately for each view set, so each holds its own cropped
            // copy.
            listener.views.setImageViewBitmap(R.id.chy, NotificationHelper.toCircleBitmap(bitmap));
        }
        if (listener.bigViews != null) {
            listener.bigViews.setViewVisibility(R.id.chy, View.VISIBLE);
            listener.bigViews.setImageViewBitmap(R.id.chy, NotificationHelper.toCircleBitmap(bitmap));
        }
        listener.state.largeIconReady = true;

        if (listener.state.isReadyToShow(listener.data)) {
            NotificationHelper.notifyAsync(listener.notification, listener.data, listener.index);
        }
    }
}
