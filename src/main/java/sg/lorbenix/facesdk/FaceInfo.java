package sg.lorbenix.facesdk;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * One face found by FaceDetector: its 106 landmark points, its box and its yaw, pitch and roll.
 */
public class FaceInfo {
    public final Point[] landmarks = new Point[106];
    public final Rect box = new Rect();
    public float yaw;
    public float pitch;
    public float roll;
}
