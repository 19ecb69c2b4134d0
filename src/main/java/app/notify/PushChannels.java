package app.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.lorvavan.live.R;

/**
 * The notification channel that pushes are posted on (Android 8+). {@link #ensure} creates it
 * once, so lookups of the channel by {@link #channelId} find it.
 */
public final class PushChannels {

    /** Id of the push channel; it only has to stay the same between releases. */
    public static final String channelId = "push_default";

    private PushChannels() {
    }

    /** Creates the push channel if it is not there yet. Does nothing before Android 8. */
    public static void ensure(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || manager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationHelper.createNotificationChannel(channelId, context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH, context);
    }
}
