/*
 * Event callback for the second profile activity that posts each event to the owner's handler as
 * an action task with this callback, the event code, the item and a fixed 3.
 */
package app.invite2;

import app.feed.ProfileActivity2;
import app.session4.NamedItem;
import tasks.ActionTask;
import app.util5.EventCallback;

public class ItemHandlerCallback implements EventCallback {
    public final ProfileActivity2 owner;
    public final NamedItem data;

    public ItemHandlerCallback(ProfileActivity2 owner, NamedItem data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onEvent(int event, Object param) {
        owner.handler.post(new ActionTask(this, event, data, 3));
    }
}
