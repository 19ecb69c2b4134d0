/*
 * Runnable that hands the manager's current connection, if there is one, to a camera open action
 * and then starts that action.
 */
package app.session3;

import app.camera.action.CameraSingleOpenAction;
import app.camera2.CameraController2;

public class CheckTask implements Runnable {

    public final SessionManager manager;
    public final CameraSingleOpenAction callback;

    public CheckTask(SessionManager manager, CameraSingleOpenAction callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        SessionManager manager = this.manager;
        CameraController2 controller = manager.getConnection();
        CameraSingleOpenAction action = this.callback;

        // setCamera
        if (controller != null) {
            // startCapture runs before the controller is attached; with no connection, the action
            // still starts with its camera unchanged.
            controller.startCapture();
            action.camera = controller;
        }
        action.start();
    }
}
