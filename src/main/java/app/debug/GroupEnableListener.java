/*
 * Forwards a debug switch to LVIMSDK.sharedInstance().setGroupEnableState, after calling
 * ChatClient.getInstance() without using its result. This code does not write the state to
 * preferences.
 */
package app.debug;

import android.widget.CompoundButton;

import com.im.imlogic.LVIMSDK;

import app.chat.report.ChatClient;
import app.ui8.DebugSettingsActivity;

public class GroupEnableListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity host;

    public GroupEnableListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChatClient.getInstance();
        LVIMSDK.sharedInstance().setGroupEnableState(isChecked);
    }
}
