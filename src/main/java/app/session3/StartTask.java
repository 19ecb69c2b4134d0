/*
 * Restarts the camera with the stored config's rowCount switched between 1 and 2, reusing the
 * stored settings and reporting failures to the callback with type 6.
 */
package app.session3;

import app.camera.action.ActionResultListener;
import app.camera2.CameraOptions;
import app.camera2.CameraSettings;

public class StartTask implements Runnable {

    public final SessionManager manager;
    public final ActionResultListener callback;
    public StartTask(SessionManager manager, ActionResultListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        SessionManager manager = this.manager;
        // Each failed precondition reports type 6 with its own code: -1 no connection, -2 missing
        // or invalid config clone, -3 missing or invalid settings clone, -4 a rowCount other than
        // 1 or 2.
        if (manager.getConnection() == null) {
            if (callback != null) {
                callback.onActionResult(6, -1);
            }
            return;
        }
        CameraOptions options = manager.request.get();
        CameraOptions opt = options != null ? options.clone() : null;
        if (opt == null || opt.isInvalid()) {
            if (callback != null) {
                callback.onActionResult(6, -2);
            }
            return;
        }
        // Unlike in startRequest, missing settings here fail the restart rather than skipping the
        // preview.
        CameraSettings settings = manager.options.get();
        CameraSettings security = settings != null ? settings.clone() : null;
        if ( security == null || security.isInvalid()) {
            if (callback != null) {
                callback.onActionResult(6, -3);
            }
            return;
        }

        // Swaps 1 and 2; any other value is rejected.
        int row = opt.rowCount;
        int res = 0;
        if (1 == row) {
            res = 2;
        } else if (2 == row) {
            res = 1;
        }
        if (res == 0) {
            if (callback != null) {
                callback.onActionResult(6, -4);
            }
            return;
        }
        opt.rowCount = res;
        // initial is false here; a stored rowCount of 1 is sent as 2, and the return code of
        // startRequest is ignored.
        SessionManager.startRequest(this.manager, false, opt, security, callback);
    }
}
