/*
 * Completes a sign-info request for a CheckInDialog: clears its requesting flag, then, if a
 * callback is attached, passes the dialog's stored signInfo on type 1 or reports failure for any
 * other type.
 */
package app.checkin;

import app.util5.EventCallback;

public class MatchSignCallback implements EventCallback {

    public final CheckInDialog owner;

    public MatchSignCallback(CheckInDialog container) {
        this.owner = container;
    }

    @Override
    public void onEvent(int type, Object data) {

        this.owner.requesting.set(false);

        if (this.owner.callback == null) {
            return;
        }

        if (type == 1) {
            ListItem tip = this.owner.signInfo;
            this.owner.callback.onDataLoaded(tip);

        } else {
            this.owner.callback.onLoadFailed();
        }
    }
}
