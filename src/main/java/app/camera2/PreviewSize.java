package app.camera2;

/**
 * One output size the camera offers, with its position in the device's list.
 */
public class PreviewSize {
    public final int index;
    public final int width;
    public final int height;

    public PreviewSize(int index, int width, int height) {
        this.index = index;
        this.width = width;
        this.height = height;
    }
}
