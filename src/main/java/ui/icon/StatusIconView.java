/*
 * Draws one of two round status icons on a square view whose side is size: mode 1 draws a light
 * gray disc with a black replay arrow, mode 2 a white disc with a green check outline, and any
 * other mode draws nothing. The constructor derives every dimension from size once, onDraw reuses
 * the shared paint and path for each shape, and onMeasure reports size by size.
 */
package ui.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class StatusIconView extends View {

    public int size;
    public Paint paint;
    /**
     * 1 and 2 are the only values for which onDraw draws anything.
     */
    public int mode;
    public Path path;

    public StatusIconView(Context context, int mode, int size) { super(context);
        this.mode = mode;
        this.size = size;
        this.radius = size / 2f;
        this.centerX = radius;
        this.centerY = radius;
        paint = new Paint(); path = new Path();
        this.strokeWidth = size / 50f;
        // The arrow geometry is in twelfths of the size: at size 120, unit is 10 and the stroke is
        // 2.4 px.
        this.unit = this.size /12f;

        // A square of side 2 × unit whose left edge lies on the view's center, so its arc is a
        // circle of radius unit centered one unit right of center; at size 120 it spans x 60 to 80
        // and y 50 to 70.
        bounds = new RectF(centerX, (centerY - unit), (centerX + unit * 2), (centerY + unit));
    }
    public float centerX;
    public float centerY;
    public float strokeWidth;
    public float radius;
    public float unit;
    public RectF bounds;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if( mode == 1 ){
            // draw a replay arrow ------------------

            // draw circle
            paint.setAntiAlias(true);
            paint.setColor( 0xEEDCDCDC);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, radius, paint);

            // draw arrow body
            paint.setColor( 0xFF000000);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);

            path.moveTo(centerX - (unit/7), centerY + unit );
            path.lineTo(centerX + unit, centerY + unit );
            // Starting at the bottom of that circle, sweeps 180 degrees counterclockwise through
            // its right side to its top, so the bottom line turns into a U that opens to the left.
            path.arcTo(bounds, 90, -180);
            // The top line runs back to one unit left of center, where the arrow head is drawn.
            path.lineTo(centerX - unit, (centerY - unit));
            canvas.drawPath(path, paint);

            // draw arrow head
            paint.setStyle(Paint.Style.FILL);
            path.reset();
            // A closed triangle whose vertical side lies one unit left of center and whose tip
            // points left, 1.6 units from center, at the height of the top line.
            path.moveTo(centerX - unit, (float) (centerY - (unit * 1.5)) );
            path.lineTo(centerX - unit, (float) (centerY - (unit/2.3)) );
            path.lineTo((float) (centerX - unit * 1.6), (centerY - unit) );
            path.close();
            canvas.drawPath(path, paint);
        }

        if( mode == 2 ){
            // draw the Done check-circle ----------------------

            // draw outer big white circle
            paint.setAntiAlias(true);
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, radius, paint);

            // draw check mark
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF00CC00);
            paint.setStrokeWidth(strokeWidth);
            // The check is a closed four-point outline: down to the bottom vertex, up to the right
            // tip, then back to a point just above the bottom vertex, which gives the stroked
            // shape some thickness. At size 120 the points are about (40, 60), (54.3, 75.6), (90,
            // 45.9) and (54.3, 72.8).
            path.moveTo(centerX - (size / 6f), centerY);
            path.lineTo(centerX - (size / 21.2f), centerY + size / 7.7f);
            path.lineTo(centerX + (size / 4f), centerY - (size / 8.5f));
            path.lineTo(centerX - (size / 21.2f), centerY + size / 9.4f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so the parent's constraints never change the size.
        setMeasuredDimension(size, size);
    }
}
