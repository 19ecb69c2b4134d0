/*
 * Syncs the notification switch on the settings screen with a count event. A count of zero means
 * notifications are on. That value is stored on the activity, shown on the toggle and saved to
 * preferences, and it also decides whether the quiet row is shown.
 */
package app.notify;

import android.view.View;

import app.util5.EventCallback;
import app.exec.MainThread2;
import app.text.UiHelper;
import app.crash.PrefsStore;
import app.settings.notify.CounterHolder;

public class NotifySwitchListener implements EventCallback {

    public final NotifySettingsActivity owner;

    public NotifySwitchListener(NotifySettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int eventCode, final Object notifyEvent) {
        if (eventCode == 1) {

            if (notifyEvent instanceof CounterHolder) {
                // The update touches views, so it runs through MainThread2.post2; the event is
                // captured as final for the runnable.
                MainThread2.post2(new Runnable() {
                    @Override
                    public void run() {
                        CounterHolder info = (CounterHolder) notifyEvent;
                        boolean enabled = info.count == 0;

                        owner.notifyEnabled = enabled;

                        NotifySettingsActivity.applyToggleState(owner, owner.notifyToggle, enabled);

                        PrefsStore prefs = PrefsStore.getInstance(owner);
                        boolean opened = owner.notifyEnabled;
                        UiHelper.putBooleanAndSave(prefs.editor, "notifi_manager_sp_notifi_is_opened", opened, opened, prefs,
                                "notifi_manager_sp_notifi_is_opened");

                        View quietRow = owner.quietRow;
                        if (quietRow != null) {
                            // GONE removes the row from layout while notifications are off.
                            quietRow.setVisibility(owner.notifyEnabled ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        }
    }
}
