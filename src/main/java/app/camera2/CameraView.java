package app.camera2;

import app.camera.action.CameraChoosers;

/**
 * The preview's owner, which picks the frame-rate range the camera runs at.
 */
public interface CameraView extends CameraChoosers.FpsChooser {
}
