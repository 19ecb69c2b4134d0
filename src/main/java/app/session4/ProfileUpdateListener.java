/*
 * Wraps another event callback so that a profile result for the signed-in user updates the stored
 * session before the wrapped callback hears of it. Event 1 carries a RoomBean; other events pass
 * straight to the delegate.
 */
package app.session4;

import app.util5.EventCallback;

public class ProfileUpdateListener implements EventCallback {
    public final EventCallback delegate;

    public ProfileUpdateListener(EventCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEvent(int event, Object data) {
        if (event == 1) {
            // Event 1 is taken to carry a RoomBean; the cast is unchecked.
            RoomBean bean = (RoomBean) data;
            if (SessionManager.instance.getSessionId().equals(bean.userId)) {
                // Mode, special and weight are copied from the current session into the incoming
                // bean, so updateSession keeps those three local values and takes everything else
                // from the server data.
                bean.statusCode.mode = SessionManager.instance.getSession().statusCode.mode;
                bean.statusCode.special = SessionManager.instance.getSession().statusCode.special;
                bean.weight = SessionManager.instance.getSession().weight;
                SessionManager.instance.updateSession(bean);
            }
        }

        if (delegate != null) {
            // The delegate is told only which event happened; the data object is not passed on.
            delegate.onEvent(event, null);
        }
    }
}
