/*
 * Receives the ImageUtils.loadBitmap result for the R.id.bzs slot and posts one runnable through
 * MainThread2.runOrPost. A failure becomes BannerErrorRunnable, a null bitmap becomes
 * BannerHiddenRunnable, and a real bitmap becomes BannerLoadedRunnable. The first two hide the
 * slot; the last one shows a rounded copy. The fields pass views, the shared ImageLoadState, data
 * and notification to those runnables, which set bannerReady and may call notifyAsync.
 */
package app.notify;

import android.app.Notification;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.lorvavan.live.utils.ImageUtils;

import imageload.ImageLoadInfo;
import app.exec.MainThread2;

public class BannerImageListener implements ImageUtils.ImageLoadListener {

    public final RemoteViews views;
    /**
     * May be null for single-layout styles; the runnables check it before use.
     */
    public final RemoteViews bigViews;
    public final NotificationHelper.ImageLoadState state;
    public final NotificationHelper.NotificationData data;
    public final Notification notification;
    /**
     * Passed to notifyAsync as its intentType.
     */
    public final int index;

    public BannerImageListener(RemoteViews views, RemoteViews bigViews, NotificationHelper.ImageLoadState state, NotificationHelper.NotificationData data, Notification notification, int index) {
        this.views = views;
        this.bigViews = bigViews;
        this.state = state;
        this.data = data;
        this.notification = notification;
        this.index = index;
    }


    @Override
    public void onLoadFailed(String imageUri, View view, ImageLoadInfo failReason) {
        MainThread2.runOrPost(new BannerErrorRunnable(this));
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            MainThread2.runOrPost(new BannerLoadedRunnable(this, loadedImage));
        } else {
            MainThread2.runOrPost(new BannerHiddenRunnable(this));
        }
    }
}
