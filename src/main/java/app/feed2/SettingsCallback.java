/*
 * Callback for MainActivity that reacts only to event 1 carrying an Integer. A positive value
 * posts the badge task with true, and zero or a negative value posts it with false; for example, 5
 * gives true and 0 gives false. Any other event code or payload type is ignored.
 */
package app.feed2;

import app.ui7.MainActivity;
import app.util5.EventCallback;

public class SettingsCallback implements EventCallback {
    public final MainActivity fragment;

    public SettingsCallback(MainActivity mainActivity) {
        this.fragment = mainActivity;
    }

    @Override // app.util5.EventCallback
    public void onEvent(int event, Object obj) {
        if (event == 1 && (obj instanceof Integer)) {
            if (((Integer) obj).intValue() > 0) {
                MainActivity.postTaskBadge(this.fragment, true);
            } else {
                MainActivity.postTaskBadge(this.fragment, false);
            }
        }
    }
}
