package app.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.context.AppGlobals;

/**
 * The one scheduler of the random task reminders: the alarm sends PushNotifyReceiver its refresh
 * action, which has RandomTaskJobService show a reminder. cancelAlarm stops them.
 */
public class RandomTaskAlarmManager {
    public static final int REQUEST_CODE = 10112;
    public static volatile RandomTaskAlarmManager instance;

    public static RandomTaskAlarmManager getInstance() {
        if (instance == null) {
            synchronized (RandomTaskAlarmManager.class) {
                if (instance == null) {
                    instance = new RandomTaskAlarmManager();
                }
            }
        }
        return instance;
    }

    public void cancelAlarm() {
        Context context = AppGlobals.getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Intent intent = new Intent(context, PushNotifyReceiver.class);
            intent.setAction(PushNotifyReceiver.refreshAction);
            alarmManager.cancel(PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }
}
