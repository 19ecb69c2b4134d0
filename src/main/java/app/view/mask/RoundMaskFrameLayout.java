/*
 * A FrameLayout that, when cornerRect is set, draws its children into an offscreen layer and then
 * erases a rounded rectangle from that layer with a DST_OUT paint, so the area inside cornerRect
 * becomes transparent and the rest stays visible. With cornerRect null it draws like a plain
 * FrameLayout. The corner radii and the rectangle are read on every draw, so changing them takes
 * effect at the next redraw.
 */
package app.view.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundMaskFrameLayout extends FrameLayout {

    public RectF cornerRect;
    public float cornerRadiusX;
    public float cornerRadiusY;

    public RoundMaskFrameLayout(
        @NonNull Context context,
        @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundMaskFrameLayout(
        @NonNull Context context,
        @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        if (cornerRect == null) {
            super.draw(canvas);
            return;
        }
        RectF rectF = this.cornerRect;
        Float rx = this.cornerRadiusX;
        Float ry = this.cornerRadiusY;
        if (canvas != null) {
            RectF layerRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            // The layer isolates this view's pixels, so DST_OUT clears only what super.draw
            // painted and not what the parent drew underneath; restore composites the layer back
            // onto the canvas.
            canvas.saveLayer(layerRect, null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            Path path = new Path();
            path.addRoundRect(rectF, rx, ry, Path.Direction.CW);
            Paint maskPaint = new Paint();
            // DST_OUT uses only the source alpha, so the colour is irrelevant except that it is
            // fully opaque, which takes every covered pixel to alpha 0; anti-aliasing gives the
            // corners partial alpha.
            maskPaint.setColor(0xffff0000);
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawPath(path, maskPaint);
            canvas.restore();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
