package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

import app.notify.NotificationHelper;
import app.notify.NotifyPool;

/**
 * Told when the user dismisses one of the app's notifications: its entry (by id and type) leaves the
 * notification pool, so the next notification of its kind starts afresh.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int id = intent.getIntExtra(NotificationHelper.notificationIdKey, -1);
        int type = intent.getIntExtra(NotificationHelper.intentTypeKey, -1);
        NotifyPool pool = NotifyPool.getInstance();
        synchronized (pool) {
            ArrayList<NotifyPool.Entry> slot = pool.slots.get(type);
            if (slot == null) {
                return;
            }
            Iterator<NotifyPool.Entry> iterator = slot.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().id == id) {
                    iterator.remove();
                }
            }
        }
    }
}
