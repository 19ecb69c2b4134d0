/*
 * Reacts to room events for local reminders. A close schedules a notification through
 * NotificationScheduler. An update cancels the alarm for the last scheduled notification id, drops
 * that id from ReminderRegistry.pendingIds and logs twice through DebugLogger. The remaining three
 * callbacks do nothing.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.callback4.RoomCallback;
import app.context.AppGlobals;
import app.live.config.FileUtils;
import app.notify.PushNotifyReceiver;
import com.app.localnotify.NotificationScheduler;

import java.nio.charset.StandardCharsets;

public class ReminderCancelListener implements RoomCallback {
    @Override
    public void onClose() {
        NotificationScheduler.scheduleNotification();
    }

    @Override
    public void onUpdate(Object eventData) {
        // A value of -1 means no notification id is recorded, so an update with nothing scheduled
        // returns without touching alarms or the pending list.
        if (NotificationScheduler.lastNotificationId != -1) {
            Context context = AppGlobals.getContext();
            // The id is boxed as Integer so that pendingIds.remove takes the remove(Object)
            // overload and deletes the matching value, not the element at that index. For id 3 in
            // [7, 3] it removes the 3, where remove(int) would throw for index 3.
            Integer notificationId = NotificationScheduler.lastNotificationId;

            // The AlarmManager is cached in the registry and fetched from the context only on the
            // first update that needs it. Later updates reuse it.
            if (ReminderRegistry.alarmManager == null) {
                // XOR-decode the system service name
                byte[] serviceName = {};
                byte[] serviceKey = {-63, 121};
                int serviceIndex = 0;
                int serviceKeyIndex = 0;
                // The service name is built by XOR-ing each byte in place with a two-byte key,
                // whose index wraps back to 0 at 2.
                while (serviceIndex < serviceName.length) {
                    if (serviceKeyIndex >= 2) {
                        serviceKeyIndex = 0;
                    }
                    serviceName[serviceIndex] ^= serviceKey[serviceKeyIndex];
                    serviceIndex++;
                    serviceKeyIndex++;
                }
                ReminderRegistry.alarmManager = (AlarmManager)context.getSystemService(new String(serviceName, StandardCharsets.UTF_8));
            }

            Intent receiverIntent = new Intent(context, PushNotifyReceiver.class);
            // XOR-decode the broadcast action
            byte[] action = {};
            byte[] actionKey = {-59, -71};
            int actionIndex = 0;
            int actionKeyIndex = 0;
            while (actionIndex < action.length) {
                if (actionKeyIndex >= 2) {
                    actionKeyIndex = 0;
                }
                action[actionIndex] ^= actionKey[actionKeyIndex];
                actionIndex++;
                actionKeyIndex++;
            }
            receiverIntent.setAction(new String(action, StandardCharsets.UTF_8));

            // AlarmManager.cancel removes alarms whose PendingIntent matches this one, so the
            // receiver class and action set above must match those used when the alarm was set.
            PendingIntent pendingIntent = FileUtils.createBroadcast(context, notificationId, receiverIntent);
            ReminderRegistry.alarmManager.cancel(pendingIntent);
            ReminderRegistry.pendingIds.remove(notificationId);

            byte[] firstText = {};
            byte[] firstKey = {64, 40};
            int firstIndex = 0;
            int firstKeyIndex = 0;
            while (firstIndex < firstText.length) {
                if (firstKeyIndex >= 2) {
                    firstKeyIndex = 0;
                }
                firstText[firstIndex] ^= firstKey[firstKeyIndex];
                firstIndex++;
                firstKeyIndex++;
            }
            DebugLogger.logMessage(ReminderRegistry.logTag, new StringBuilder(new String(firstText, StandardCharsets.UTF_8)).append(notificationId).toString());

            byte[] secondText = {};
            byte[] secondKey = {-20, 24};
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < secondText.length) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }
                secondText[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            // The second log line uses the scheduler's tag and appends lastNotificationId, read
            // again from the scheduler.
            DebugLogger.logMessage(NotificationScheduler.TAG, new StringBuilder(new String(secondText, StandardCharsets.UTF_8)).append(NotificationScheduler.lastNotificationId).toString());
        }
    }

    @Override
    public void onDataChanged(Object dataObj) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onCancel() {
    }
}
