/*
 * Paints white over the four corners of its area, leaving a rounded rectangle of the given radius
 * uncovered so the views beneath show through it. onDraw builds a path from four corner circles
 * and two inset rectangles, clips that shape out of the canvas and fills what remains. The view
 * never consumes touches, so events reach the views under it.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RoundedMaskView extends View {
    public Paint paint = new Paint();
    public Path clipPath = new Path();
    public RectF horizontalRect = new RectF();
    public RectF verticalRect = new RectF();
    /**
     * With the default 0 the two rectangles cover the whole view, the clip leaves nothing and no
     * white is painted.
     */
    public int radius = 0;

    public RoundedMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setTextSize(30);


        // For a 200 x 100 canvas with radius 20, this spans x 20 to 180 over the full height, the
        // next rectangle spans y 20 to 80 over the full width, and the circles are centred at
        // (20,20), (180,20), (20,80) and (180,80); together they form the rounded rectangle.
        horizontalRect.left = radius;
        horizontalRect.top = 0;
        horizontalRect.right = canvas.getWidth() - radius;
        horizontalRect.bottom = canvas.getHeight();

        verticalRect.left = 0;
        verticalRect.top = radius;
        verticalRect.right = canvas.getWidth();
        verticalRect.bottom = canvas.getHeight() - radius;

        clipPath.reset();
        clipPath.addCircle(radius, radius, radius, Path.Direction.CCW);//左上角
        clipPath.addCircle(canvas.getWidth() - radius, radius, radius, Path.Direction.CCW);//右上角
        clipPath.addCircle(radius, canvas.getHeight() - radius, radius, Path.Direction.CCW);//左下角
        clipPath.addCircle(canvas.getWidth() - radius, canvas.getHeight() - radius, radius, Path.Direction.CCW);//右下角

        clipPath.addRect(horizontalRect, Path.Direction.CCW);
        clipPath.addRect(verticalRect, Path.Direction.CCW);

        // 核心代码
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.WHITE);
    }

    // 设置圆角半径
    public void setRadius(int radius) {
        // No redraw is requested here; the new radius takes effect the next time the view draws.
        this.radius = radius;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false means this view never handles a touch, so the parent passes it on to
        // views below.
        return false;
    }
}
