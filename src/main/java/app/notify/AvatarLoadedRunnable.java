/*
 * Applies a loaded avatar. Each non-null view set gets a circular crop of the bitmap in R.id.asw,
 * then smallIconReady is set. If every flag the style needs is now true, notifyAsync is called.
 */
package app.notify;

import android.graphics.Bitmap;

import com.lorvavan.live.R;

public class AvatarLoadedRunnable implements Runnable {

    public final AvatarImageListener listener;
    public final Bitmap bitmap;

    public AvatarLoadedRunnable(AvatarImageListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (listener.views != null) {
            // toCircleBitmap runs once per view set, so each gets its own cropped copy.
            listener.views.setImageViewBitmap(R.id.asw, NotificationHelper.toCircleBitmap(bitmap));
        }
        if (listener.bigViews != null) {
            listener.bigViews.setImageViewBitmap(R.id.asw, NotificationHelper.toCircleBitmap(bitmap));
        }
        listener.state.smallIconReady = true;
        if (listener.state.isReadyToShow(listener.data)) {
            NotificationHelper.notifyAsync(listener.notification, listener.data, listener.index);
        }
    }
}
