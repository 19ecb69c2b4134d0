package app.surface;

import android.view.Surface;
import android.view.SurfaceHolder;

import ui.icon.CameraController;

/**
 * One state of the camera surface (SurfaceStateManager passes every call to its current state).
 */
public interface AliasRequest {
    void finish();

    void trigger();

    void attachSurface(Surface surface, float ratio);

    void detachHolder(SurfaceHolder holder, float ratio);

    void resumePreview(SurfaceHolder holder, float ratio);

    void discard(SurfaceHolder holder, float ratio);

    void toggle(boolean off, long timestamp);

    void applyValue(float value, int type);

    void touchAt(float x, float y, CameraController.TouchCallback callback);
}
