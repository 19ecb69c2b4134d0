/*
 * Event callback held for the notify settings activity. Its onEvent ignores every code and
 * payload.
 */
package app.settings.notify;

import app.notify.NotifySettingsActivity;

import app.util5.EventCallback;

public class NoOpNotifyListener implements EventCallback {
    public final NotifySettingsActivity activity;

    public NoOpNotifyListener(NotifySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int i, Object obj) {
    }
}
