package app.surface;

import android.view.Surface;
import android.view.SurfaceHolder;

import ui.icon.CameraController;
import ui.icon.JT;

/**
 * The idle state of the camera surface: the preview runs; trigger moves on to the first capture state.
 */
public class CameraUtil implements AliasRequest {
    public SurfaceStateManager state;

    public CameraUtil(SurfaceStateManager state) {
        this.state = state;
    }

    @Override
    public void finish() {
        ((JT) this.state.host).onFinished(0);
    }

    @Override
    public void trigger() {
        this.state.current = this.state.secondary;
    }

    @Override
    public void attachSurface(Surface surface, float ratio) {
    }

    @Override
    public void detachHolder(SurfaceHolder holder, float ratio) {
    }

    @Override
    public void resumePreview(SurfaceHolder holder, float ratio) {
        CameraController.getInstance().startPreview(holder, ratio);
    }

    @Override
    public void discard(SurfaceHolder holder, float ratio) {
        CameraController.getInstance().startPreview(holder, ratio);
    }

    @Override
    public void toggle(boolean off, long timestamp) {
    }

    @Override
    public void applyValue(float value, int type) {
    }

    @Override
    public void touchAt(float x, float y, CameraController.TouchCallback callback) {
    }
}
