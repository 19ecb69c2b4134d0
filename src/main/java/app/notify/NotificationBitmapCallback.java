/*
 * Receives the outcome of loading a large-icon image for a push notification and then completes
 * and posts that notification. Every path sets a large icon on the stored builder, either the
 * loaded bitmap or the bundled R.drawable.va fallback, builds the notification through
 * NotificationHelper.buildDeleteNotification, and posts it with the stored notification id and the
 * message's fileUrl. In each case the work is passed to MainThread2.runOrPost rather than run
 * directly in the callback.
 */
package app.notify;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.core.app.NotificationCompat;

import app.dispatch3.TaskInfo;
import app.exec.MainThread2;
import imageload.ImageLoadInfo;

import com.lorvavan.live.R;
import com.lorvavan.live.utils.ImageUtils;

public class NotificationBitmapCallback implements ImageUtils.ImageLoadListener {
    public final NotificationCompat.Builder builder;
    public final NotifyPool.Entry host;
    public final Intent intent;
    public final Context context;
    public final int notificationId;
    public final TaskInfo message;

    public NotificationBitmapCallback(NotificationCompat.Builder builder, NotifyPool.Entry host, Intent intent, Context context, int notificationId, TaskInfo message) {
        this.builder = builder;
        this.host = host;
        this.intent = intent;
        this.context = context;
        this.notificationId = notificationId;
        this.message = message;
    }

    @Override
    public void onLoadFailed(String imageUri, View view, ImageLoadInfo failInfo) {
        MainThread2.runOrPost(new Runnable() {
            @Override
            public void run() {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.va));
                Notification notification = NotificationHelper.buildDeleteNotification(
                        builder, host, intent);
                NotificationHelper.postNotification(context, notification, host, notificationId, message.fileUrl);
            }
        });
    }

    @Override
    public void onLoadComplete(String imageUri, View view, final Bitmap bitmap) {
        // A load that completes with a null bitmap is treated exactly like a failure and gets the
        // same fallback icon.
        if (bitmap != null) {
            MainThread2.runOrPost(new Runnable() {
                @Override
                public void run() {
                    builder.setLargeIcon(bitmap);
                    Notification notification = NotificationHelper.buildDeleteNotification(
                            builder, host, intent);
                    // The same builder instance is reused, so whatever was set on it before the
                    // image load is kept in the posted notification.
                    NotificationHelper.postNotification(context, notification, host, notificationId, message.fileUrl);
                }
            });
        } else {
            MainThread2.runOrPost(new Runnable() {
                @Override
                public void run() {
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.va));
                    Notification notification = NotificationHelper.buildDeleteNotification(
                            builder, host, intent);
                    NotificationHelper.postNotification(context, notification, host, notificationId, message.fileUrl);
                }
            });

        }
    }

}
