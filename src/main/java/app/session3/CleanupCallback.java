/*
 * Result listener for the camera open and preview actions. It records or drops the open action's
 * camera in SessionManager state, depending on the result, and then passes the result on.
 */
package app.session3;

import app.camera.action.ActionResultListener;
import app.camera.action.CameraOpenAction;
import app.camera2.CameraController2;
import app.camera2.CameraOptions;
import app.camera2.CameraSettings;

public class CleanupCallback implements ActionResultListener {

    public final SessionManager manager;
    public final CameraOpenAction request;
    public final CameraOptions config;
    public final CameraSettings options;
    public final ActionResultListener callback;

    public CleanupCallback(
            SessionManager manager,
            CameraOpenAction request,
            CameraOptions config,
            CameraSettings options,
            ActionResultListener callback) {
        this.manager = manager;
        this.request = request;
        this.config = config;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void onActionResult(int type, int result) {
        SessionManager manager = this.manager;
        CameraController2 controller = this.request.camera;
        // A zero result stores the camera together with the config and options it was opened with;
        // if the action set no camera, the state is left as it was.
        if (result == 0) {
            if (controller != null) {
                manager.connection.set(controller);
                manager.request.set(this.config);
                manager.options.set(this.options);
            }
        } else if (controller != null) {
            // Any nonzero result calls startCapture on the camera and clears all three references.
            controller.startCapture();
            manager.connection.set(null);
            manager.request.set(null);
            manager.options.set(null);
        }
        // Forwarding happens after the state update, so the outer listener already sees the new
        // state.
        if (this.callback != null) {
            this.callback.onActionResult(type, result);
        }
    }
}
