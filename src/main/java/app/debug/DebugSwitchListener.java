/*
 * Copies a debug switch's state into the static ChatClient.sdkEnabled flag, after calling
 * ChatClient.getInstance() and discarding its result.
 */
package app.debug;

import android.widget.CompoundButton;

import app.chat.report.ChatClient;
import app.ui8.DebugSettingsActivity;

public class DebugSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity host;

    public DebugSwitchListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChatClient.getInstance();
        ChatClient.sdkEnabled = isChecked;
    }
}
