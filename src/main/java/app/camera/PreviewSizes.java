package app.camera;

import android.util.Size;

/**
 * Picks the camera preview size for a requested width and height: the requested size when the camera
 * offers it, else the largest offered size that fits inside it, else the smallest offered size.
 */
public final class PreviewSizes {
    private PreviewSizes() {
    }

    public static Size chooseSize(Size[] sizes, int width, int height) {
        if (sizes == null || sizes.length == 0) {
            return new Size(width, height);
        }
        Size best = null;
        Size smallest = sizes[0];
        for (Size size : sizes) {
            if (size.getWidth() == width && size.getHeight() == height) {
                return size;
            }
            long area = (long) size.getWidth() * size.getHeight();
            if (area < (long) smallest.getWidth() * smallest.getHeight()) {
                smallest = size;
            }
            if (size.getWidth() <= width && size.getHeight() <= height
                    && (best == null || area > (long) best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        return best != null ? best : smallest;
    }
}
