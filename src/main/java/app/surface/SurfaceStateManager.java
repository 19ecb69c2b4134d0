/*
 * Routes every AliasRequest call to whichever state object current points at, so behaviour changes
 * by swapping that field rather than by branching. It builds three states that share this manager
 * and starts in primary, and the two states shown here each set current back to primary after
 * finish, resume and discard.
 */
package app.surface;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.camera.CameraHost;
import ui.icon.CameraController;

public class SurfaceStateManager implements AliasRequest {
    public CameraHost host;
    public Context context;
    /**
     * Set to primary in the constructor; each forwarding method dereferences it without a null
     * check.
     */
    public AliasRequest current;
    public AliasRequest primary;
    public AliasRequest secondary;
    public AliasRequest tertiary;

    /**
     * The states are built before host is assigned; this works because they read state.host only
     * when a callback runs, not in their constructors.
     */
    public SurfaceStateManager(Context context, CameraHost host) {
        super();
        this.context = context;
        this.primary = new CameraUtil(this);
        this.secondary = new PrimarySurfaceState(this);
        this.tertiary = new SecondarySurfaceState(this);
        this.current = this.primary;
        this.host = host;
    }

    @Override
    public void finish() {
        this.current.finish();
    }

    @Override
    public void trigger() {
        this.current.trigger();
    }

    @Override
    public void attachSurface(Surface surface, float ratio) {
        this.current.attachSurface(surface, ratio);
    }

    @Override
    public void detachHolder(SurfaceHolder holder, float ratio) {
        this.current.detachHolder(holder, ratio);
    }

    @Override
    public void resumePreview(SurfaceHolder holder, float ratio) {
        this.current.resumePreview(holder, ratio);
    }

    @Override
    public void discard(SurfaceHolder holder, float ratio) {
        this.current.discard(holder, ratio);
    }

    @Override
    public void toggle(boolean off, long timestamp) {
        this.current.toggle(off, timestamp);
    }

    @Override
    public void applyValue(float value, int type) {
        this.current.applyValue(value, type);
    }

    @Override
    public void touchAt(float x, float y, CameraController.TouchCallback callback) {
        this.current.touchAt(x, y, callback);
    }
}
