/*
 * Receives the result of ImageUtils.loadBitmap for the R.id.asw avatar slot and passes each
 * outcome to MainThread2.runOrPost as a runnable. A failure becomes AvatarErrorRunnable and a null
 * bitmap becomes AvatarFallbackRunnable; both show the default image. A real bitmap becomes
 * AvatarLoadedRunnable. The fields carry what those runnables need to update the views, set
 * smallIconReady in the shared state and call notifyAsync.
 */
package app.notify;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.lorvavan.live.utils.ImageUtils;

import imageload.ImageLoadInfo;
import app.exec.MainThread2;

public class AvatarImageListener implements ImageUtils.ImageLoadListener {

    public final RemoteViews views;
    /**
     * May be null when the style has only one layout; every runnable checks before using it.
     */
    public final RemoteViews bigViews;
    public final NotificationHelper.ImageLoadState state;
    public final NotificationHelper.NotificationData data;
    public final Notification notification;
    /**
     * Passed to notifyAsync as its intentType.
     */
    public final int index;
    /**
     * Used by the error and fallback runnables to decode the default avatar resource.
     */
    public final Context context;

    public AvatarImageListener(RemoteViews views, RemoteViews bigViews, NotificationHelper.ImageLoadState state, NotificationHelper.NotificationData data, Notification notification, int index, Context context) {
        this.views = views;
        this.bigViews = bigViews;
        this.state = state;
        this.data = data;
        this.notification = notification;
        this.index = index;
        this.context = context;
    }

    @Override
    public void onLoadFailed(String imageUri, View view, ImageLoadInfo imageLoadInfo) {
        MainThread2.runOrPost(new AvatarErrorRunnable(this));
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            MainThread2.runOrPost(new AvatarLoadedRunnable(this, loadedImage));
        } else {
            MainThread2.runOrPost(new AvatarFallbackRunnable(this));
        }
    }
}
