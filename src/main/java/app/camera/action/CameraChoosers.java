package app.camera.action;

import java.util.List;

import app.camera2.CaptureParams;
import app.camera2.PreviewSize;

/**
 * The choices a camera controller leaves to its user: which frame-rate range and which preview
 * size, out of those the device offers.
 */
public final class CameraChoosers {

    public interface FpsChooser {
        CaptureParams chooseFps(List<CaptureParams> choices, int frameStep, int sizeStep);
    }

    public interface SizeChooser {
        PreviewSize select(List<PreviewSize> choices, int viewWidth, int viewHeight, int rotation);
    }
}
