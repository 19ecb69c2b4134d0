/*
 * One state of SurfaceStateManager: it restarts the camera preview on resume or discard, reports
 * finish and discard to the manager's host with code 1, and in each of these cases sets the
 * manager's current state back to primary. Its trigger, surface, toggle, value and touch hooks do
 * nothing.
 */
package app.surface;

import android.view.Surface;
import android.view.SurfaceHolder;

import ui.icon.CameraController;
import ui.icon.JT;

public class PrimarySurfaceState implements AliasRequest {
    public SurfaceStateManager state;

    public PrimarySurfaceState(SurfaceStateManager state) {
        this.state = state;
    }

    @Override
    public void finish() {
        ((JT) this.state.host).onFinished(1);
        this.state.current = this.state.primary;
    }

    @Override
    public void trigger() {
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
        this.state.current = this.state.primary;
    }

    @Override
    public void discard(SurfaceHolder holder, float ratio) {
        // The preview is restarted before the host hears of the discard, so the host is told only
        // after startPreview returns.
        CameraController.getInstance().startPreview(holder, ratio);
        ((JT) this.state.host).onDiscarded(1);
        this.state.current = this.state.primary;
    }

    @Override
    public void toggle(boolean off, long time) {

    }

    @Override
    public void applyValue(float value, int type) {

    }

    @Override
    public void touchAt(float x, float y, CameraController.TouchCallback callback) {
    }
}
