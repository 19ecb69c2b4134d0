/*
 * Saves a debug-screen switch under the "web_socket_push_no_ack" preference through
 * UiHelper.putBooleanAndSave. As in the other switch listeners, the key and the new value are each
 * passed twice, but no toast follows.
 */
package app.debug;

import android.widget.CompoundButton;

import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.text.UiHelper;

import app.ui8.DebugSettingsActivity;

public class WebSocketPushCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final DebugSettingsActivity host;

    public WebSocketPushCheckedListener(DebugSettingsActivity debugSettingsActivity) {
        this.host = debugSettingsActivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PrefsStore store = PrefsStore.getInstance(MainApplication.instance);
        UiHelper.putBooleanAndSave(store.editor, "web_socket_push_no_ack", z, z, store, "web_socket_push_no_ack");
    }
}
