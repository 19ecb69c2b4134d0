package tablayout;

/**
 * How the tab indicator moves between two tabs as the pager scrolls: for a scroll offset from 0
 * to 1, the share of the way each edge has gone, and the indicator's thickness.
 * Mode 0 moves both edges evenly; any other mode lets the leading edge run ahead and the
 * trailing edge follow, stretching the indicator in between.
 */
public abstract class CameraUtil {

    public static CameraUtil create(int mode) {
        if (mode == 0) {
            return new CameraUtil() {
                @Override
                public float getLeftEdge(float offset) {
                    return offset;
                }

                @Override
                public float getRightEdge(float offset) {
                    return offset;
                }
            };
        }
        return new CameraUtil() {
            @Override
            public float getLeftEdge(float offset) {
                return offset * offset;
            }

            @Override
            public float getRightEdge(float offset) {
                return 1f - (1f - offset) * (1f - offset);
            }
        };
    }

    public abstract float getLeftEdge(float offset);

    public abstract float getRightEdge(float offset);

    public float getThickness(float offset) {
        return 1f;
    }
}
