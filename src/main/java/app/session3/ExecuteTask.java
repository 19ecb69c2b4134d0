/*
 * Runnable that starts a camera request through SessionManager.startRequest with initial set to
 * true, using the config, settings and listener it was built with.
 */
package app.session3;

import app.camera.action.ActionResultListener;
import app.camera2.CameraOptions;
import app.camera2.CameraSettings;

public class ExecuteTask implements Runnable {

    public final SessionManager manager;
    public final CameraOptions config;
    public final CameraSettings options;
    public final ActionResultListener callback;

    public ExecuteTask(SessionManager manager, CameraOptions config, CameraSettings options, ActionResultListener callback) {
        this.manager = manager;
        this.config = config;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The returned status code is dropped, so early rejections such as a null config reach no
        // listener.
        SessionManager.startRequest(manager, true, config, options, callback);
    }
}
