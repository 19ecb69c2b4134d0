package ui.icon;

import app.camera.CameraHost;

/**
 * A camera host told when a capture state finishes or is discarded (1 and 2: the capture states).
 */
public interface JT extends CameraHost {
    void onFinished(int state);

    void onDiscarded(int state);
}
