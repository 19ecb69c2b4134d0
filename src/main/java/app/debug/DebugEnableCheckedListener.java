/*
 * Forwards a debug-screen switch to the IM SDK. Each check change calls
 * LVIMSDK.sharedInstance().setDebugEnableState with the new state, after first requiring that
 * ChatClient.getInstance() is non-null.
 */
package app.debug;

import android.widget.CompoundButton;

import com.im.imlogic.LVIMSDK;

import java.util.Objects;

import app.chat.report.ChatClient;

import app.ui8.DebugSettingsActivity;

public class DebugEnableCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final DebugSettingsActivity host;

    public DebugEnableCheckedListener(DebugSettingsActivity debugSettingsActivity) {
        this.host = debugSettingsActivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Throws NullPointerException when the chat client singleton is null, so the SDK call is
        // skipped in that case.
        Objects.requireNonNull(ChatClient.getInstance());
        LVIMSDK.sharedInstance().setDebugEnableState(z);
    }
}
