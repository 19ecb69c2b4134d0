package app.shape;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

/**
 * Clips a view to a rounded rectangle: the shape is drawn with shapePaint into a layer, then the
 * content is drawn into a second layer with contentPaint, which keeps only what lies on the shape.
 */
public class RoundRectHelper {
    public final View targetView;
    public final RectF rect = new RectF();
    public float radius;
    public final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundRectHelper(View targetView) {
        this.targetView = targetView;
        shapePaint.setColor(0xFFFFFFFF);
        contentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }
}
