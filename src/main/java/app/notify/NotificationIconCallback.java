/*
 * Handles the result of saving a notification image: on error it logs a push event from the
 * configuration payload, and on success it finishes a media-style notification with the image as
 * its large icon. On API 23 and above it attaches a MediaSessionCompat token whose media button
 * receiver is PushReceiver; if creating that session throws, the exception is logged and nothing
 * is posted. The built notification is posted through NotificationHelper.notifyAsync only when
 * NotificationHelper.getNotificationStyle returns 4 for this configuration.
 */
package app.notify;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import config.AppConfig;
import imageload.ImageLoadInfo;
import config.ConfigData;
import app.receiver.PushReceiver;
import app.text.UiHelper;

import com.lorvavan.live.utils.ImageUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class NotificationIconCallback implements ImageUtils.ImageSaveListener {
    public final NotificationCompat.Builder builder;
    public final Context context;
    public final NotificationHelper.NotificationData config;
    public final int notificationId;

    public NotificationIconCallback(NotificationCompat.Builder builder, Context context, NotificationHelper.NotificationData config,int notificationId) {
        this.builder = builder;
        this.context = context;
        this.config= config;
        this.notificationId=notificationId;
    }

    @Override
    public void onImageError(String imageUri, ImageLoadInfo failInfo) {
        // Nothing is logged when the configuration carries no payload.
        ConfigData payload = config.payload;
        if (payload != null) {
            String encodeText = payload.get(AppConfig.EVENT_KEY);
            int version = payload.version;
            byte[] prefix = {};
            byte[] prefixKey = {1, 8};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[i] ^= prefixKey[k];
            }
            // The event is logged with the payload's event key and version, the fixed codes 5 and
            // 27, and the prefix string followed by config.extraUrl.
            NotificationHelper.logPushEvent(encodeText, 5, version, payload, 27, new String(prefix, StandardCharsets.UTF_8) + config.extraUrl);
        }
    }

    @Override
    public void onImageSaved(String imageUri, Bitmap bitmap, File imageFile) {
        // style stays null below API 23, so older devices get no MediaStyle and the builder keeps
        // whatever style it already had.
        MediaStyle style=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            style = new MediaStyle();
            // Public visibility lets the full notification content appear on the lock screen.
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Media button events for the session are routed to PushReceiver in this app's own
            // package.
            ComponentName mediaButtonReceiver = new ComponentName(context.getApplicationContext().getPackageName(), PushReceiver.class.getName());
            try {
                byte[] sessionTag = {};
                byte[] sessionTagKey = {-5, -42};
                for (int i = 0, k = 0; i < sessionTag.length; i++, k++) {
                    if (k >= sessionTagKey.length) {
                        k = 0;
                    }
                    sessionTag[i] ^= sessionTagKey[k];
                }
                MediaSessionCompat mMediaSession = new MediaSessionCompat(context, new String(sessionTag, StandardCharsets.UTF_8), mediaButtonReceiver, null);
                style.setMediaSession(mMediaSession.getSessionToken());
            } catch (Exception e) {
                e.printStackTrace();
                byte[] errorTag = {27, 123};
                byte[] errorTagKey = {65, 44};
                for (int i = 0, k = 0; i < errorTag.length; i++, k++) {
                    if (k >= errorTagKey.length) {
                        k = 0;
                    }
                    errorTag[i] ^= errorTagKey[k];
                }
                String tag = new String(errorTag, StandardCharsets.UTF_8);
                byte[] errorText = {};
                byte[] errorTextKey = {96, -124};
                for (int i = 0, k = 0; i < errorText.length; i++, k++) {
                    if (k >= errorTextKey.length) {
                        k = 0;
                    }
                    errorText[i] ^= errorTextKey[k];
                }
                UiHelper.logException(new StringBuilder(),new String(errorText, StandardCharsets.UTF_8),e,tag);
                // Returning here skips building and posting entirely, so a session failure drops
                // this notification instead of posting it without the media style.
                return;
            }
        }

        // A successful save with a null bitmap also posts nothing.
        if(bitmap!=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above the notification is explicitly marked as not being a group
                // summary.
                builder.setGroupSummary(false);
            }
            // 日志文本，结果未使用
            byte[] logTag = {};
            byte[] logTagKey = {49, 95};
            for (int i = 0, k = 0; i < logTag.length; i++, k++) {
                if (k >= logTagKey.length) {
                    k = 0;
                }
                logTag[i] ^= logTagKey[k];
            }
            new String(logTag, StandardCharsets.UTF_8);
            byte[] logText = {};
            byte[] logTextKey = {-42, 77};
            for (int i = 0, k = 0; i < logText.length; i++, k++) {
                if (k >= logTextKey.length) {
                    k = 0;
                }
                logText[i] ^= logTextKey[k];
            }
            new String(logText, StandardCharsets.UTF_8);
            bitmap.getByteCount();
            builder.setLargeIcon(bitmap);
            if(style!=null){
                builder.setStyle(style);
            }
            Notification notification=builder.build();
            int notifyStyle = NotificationHelper.getNotificationStyle(config);
            // Style value 4 is the only one that posts here; for any other value the notification
            // is built and then discarded.
            boolean shouldNotify=notifyStyle==4;
            if (shouldNotify) {
                NotificationHelper.notifyAsync(notification,config,notificationId);
            }
        }
    }
}
