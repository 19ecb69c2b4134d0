/*
 * Orders PreviewSize objects from largest to smallest, by width and then by height. For example,
 * comparing 1920x1080 with 1280x720 returns -1, so 1920x1080 comes first. When both width and
 * height are equal it returns 1.
 */
package app.camera2;

import java.util.Comparator;

public class PreviewSizeComparator implements Comparator {

    public PreviewSizeComparator(TagSelectListener cameraInfo) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        PreviewSize lhsSupportedSize = (PreviewSize) lhs;
        PreviewSize rhsSupportedSize = (PreviewSize) rhs;
        // larger sizes sort first
        int r = lhsSupportedSize.width <= rhsSupportedSize.width && (lhsSupportedSize.width != rhsSupportedSize.width || lhsSupportedSize.height <= rhsSupportedSize.height) ? 1 : -1;
        return r;
    }
}
