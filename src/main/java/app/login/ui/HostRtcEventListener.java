/*
 * Event callback for the portrait edit screen. It moves each event onto the host's handler as a
 * CallbackTask, so follow-up work runs on that handler's thread.
 */
package app.login.ui;

import app.portrait.PortraitEditActivity;

import app.util5.EventCallback;

import com.lanvitor.rtc.CallbackTask;

public class HostRtcEventListener implements EventCallback {
    public final PortraitEditActivity host;

    public HostRtcEventListener(PortraitEditActivity portraitEditActivity) {
        this.host = portraitEditActivity;
    }

    @Override
    public void onEvent(int eventType, Object data) {
        // Only the event type is passed on, with the fixed value 2. The data argument is dropped.
        this.host.handler.post(new CallbackTask(this, eventType, 2));
    }
}
