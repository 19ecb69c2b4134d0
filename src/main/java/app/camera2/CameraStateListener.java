/*
 * Callbacks a session reports to for open, error and close events, each passing the session
 * itself.
 */
package app.camera2;

public interface CameraStateListener {

    void onAppCameraOpened(CameraController2 session);

    void onAppCameraError(CameraController2 session, int error);

    void onAppCameraClosed(CameraController2 session);
}
