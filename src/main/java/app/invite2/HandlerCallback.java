/*
 * Event callback for the second profile activity that posts each event to the owner's handler as a
 * callback task with this callback, the event code, the credential and a fixed 5.
 */
package app.invite2;

import app.chat.listener.CallbackTask;
import app.feed.ProfileActivity2;
import app.session4.Credential;
import app.util5.EventCallback;

public class HandlerCallback implements EventCallback {
    public final ProfileActivity2 owner;
    public final Credential data;

    public HandlerCallback(ProfileActivity2 owner, Credential data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onEvent(int event, Object param) {
        owner.handler.post(new CallbackTask(this, event, data, 5));
    }
}
