/*
 * Handles an avatar load that completes with a null bitmap, and treats it the same as a failure.
 * The circular default R.mipmap.c fills R.id.asw in each non-null view set, smallIconReady is set,
 * and notifyAsync runs once every required flag is true.
 */
package app.notify;

import com.lorvavan.live.R;

public class AvatarFallbackRunnable implements Runnable {

    public final AvatarImageListener listener;

    public AvatarFallbackRunnable(AvatarImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.views != null) {
            listener.views.setImageViewBitmap(R.id.asw, NotificationHelper.getCircleBitmapFromResource(listener.context, R.mipmap.c));
        }
        if (listener.bigViews != null) {
            listener.bigViews.setImageViewBitmap(R.id.asw, NotificationHelper.getCircleBitmapFromResource(listener.context, R.mipmap.c));
        }
        // The flag is set even without a loaded image; otherwise isReadyToShow could not pass for
        // this notification.
        listener.state.smallIconReady = true;
        if (listener.state.isReadyToShow(listener.data)) {
            NotificationHelper.notifyAsync(listener.notification, listener.data, listener.index);
        }
    }
}
