package app.camera2;

import app.camera.action.CameraChoosers;

/**
 * Camera information that picks the preview size closest to the view's aspect ratio.
 */
public interface AspectRatioSizeSelector extends TagSelectListener, CameraChoosers.SizeChooser {
}
