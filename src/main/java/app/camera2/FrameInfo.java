/*
 * Per-buffer metadata that CameraPreviewTask fills in before handing a frame to the preview
 * listener.
 */
package app.camera2;

public final class FrameInfo {
    public int width;
    public int height;
    public int rotation;
    public int frameRate;
}
