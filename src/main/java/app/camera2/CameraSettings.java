/*
 * Holds the settings used to configure a camera session: application, frame rate, size, display
 * and flash modes, surface, view and listeners. clone copies every field into a new instance that
 * shares the object references. isInvalid checks the value ranges. isFrontCamera and isBackCamera
 * choose a camera from flashMode, but only when no SurfaceHolder is set.
 */
package app.camera2;

import android.app.Application;
import android.view.SurfaceHolder;

public final class CameraSettings {
    public Application application;
    public int fps;
    public int flashMode;
    /**
     * Defaults to 1, one of the two values isInvalid accepts.
     */
    public int displayMode = 1;
    public SurfaceHolder surfaceHolder;
    public CameraView cameraView;
    public TagSelectListener cameraInfo;
    public boolean flipped;
    public boolean autoStart = true;
    public PreviewCallback previewListener;
    public int width;
    public int height;

    public CameraSettings() {
    }

    @Override
    public CameraSettings clone() {
        try {
            CameraSettings settings = new CameraSettings();
            settings.application = application;
            settings.fps = fps;
            settings.flipped = flipped;
            settings.width = width;
            settings.height = height;
            settings.displayMode = displayMode;
            settings.flashMode = flashMode;
            settings.surfaceHolder = surfaceHolder;
            settings.autoStart = autoStart;
            settings.cameraView = cameraView;
            settings.cameraInfo = cameraInfo;
            settings.previewListener = previewListener;
            return settings;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true unless all of these hold: application is set, fps lies in 1..60, width and
     * height are positive, displayMode is 1 or 2, and flashMode is 0, 8 or 10. For example, fps 30
     * at 640 by 480 with displayMode 2 and flashMode 8 passes, while fps 0 fails at the first
     * range check.
     */
    public boolean isInvalid() {
        if (this.application == null) {
            return true;
        } else if (this.fps >= 1 && this.fps <= 60) {
            if (this.width <= 0) {
                return true;
            } else if (this.height <= 0) {
                return true;
            } else if (1 != this.displayMode && 2 != this.displayMode) {
                return true;
            } else {
                return this.flashMode != 0 && this.flashMode != 8 && this.flashMode != 10;
            }
        } else {
            return true;
        }
    }

    /**
     * With a SurfaceHolder set, this returns false whatever flashMode is. Otherwise flashMode 8
     * selects the front camera.
     */
    public boolean isFrontCamera() {
        if (this.surfaceHolder != null) {
            return false;
        } else {
            return 8 == this.flashMode;
        }
    }

    /**
     * Same rule as isFrontCamera but with flashMode 10. A flashMode of 0 gives false from both
     * methods.
     */
    public boolean isBackCamera() {
        if (this.surfaceHolder != null) {
            return false;
        } else {
            return 10 == this.flashMode;
        }
    }
}
