package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.notify.LaunchRouterActivity;

/**
 * Told when the user taps one of the app's notifications: it hands the page intent that the notification
 * carries as an extra to LaunchRouterActivity, which reads its extras and opens the page.
 */
public class LaunchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Intent) {
                Intent open = (Intent) value;
                open.setClass(context, LaunchRouterActivity.class);
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(open);
                return;
            }
        }
    }
}
