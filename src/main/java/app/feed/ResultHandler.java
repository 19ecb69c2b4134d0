/*
 * Receives events and posts the handling onto the controller's handler, so the UI work runs on
 * that handler's thread. The tip dialog is dismissed for every event type, and type 1 then
 * refreshes the views and the session with the held user.
 */
package app.feed;

import app.session4.RoomBean;
import app.session4.SessionManager;
import app.util5.EventCallback;

public class ResultHandler implements EventCallback {

    public final ProfileActivity2 controller;
    public final RoomBean user;

    public ResultHandler(ProfileActivity2 controller, RoomBean user) {
        this.controller = controller;
        this.user = user;
    }

    @Override
    public void onEvent(final int type, final Object data) {
        controller.handler.post(new Runnable() {
            @Override
            public void run() {
                controller.dismissTipDialog();
                if (type == 1) {
                    // Uses the RoomBean given to the constructor, not the event data.
                    controller.refreshViews(user);
                    SessionManager.instance.updateSession(user);
                } else if (type == 2) {
                    if (data instanceof String) {
                        String result = (String) data;

                    }
                }
            }
        });
    }
}
