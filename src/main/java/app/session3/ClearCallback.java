/*
 * Result listener that clears the manager's connection, config and options when the result is 0,
 * keeps them on any other result, and then forwards the result to the wrapped listener if one was
 * given.
 */
package app.session3;

import app.camera.action.ActionResultListener;

public class ClearCallback implements ActionResultListener {

    public final SessionManager manager;
    public final ActionResultListener callback;

    public ClearCallback(SessionManager manager, ActionResultListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onActionResult(int type, int result) {
        SessionManager manager = this.manager;
        if (result == 0) {
            manager.connection.set(null);
            manager.request.set(null);
            manager.options.set(null);
        }
        if (this.callback != null) {
            this.callback.onActionResult(type, result);
        }
    }
}
