package app.camera;

/**
 * The screen that owns a camera surface and its state machine (app.surface.SurfaceStateManager).
 */
public interface CameraHost {
}
