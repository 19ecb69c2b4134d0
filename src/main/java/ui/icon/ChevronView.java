/*
 * Draws a white, anti-aliased, stroked downward V whose size comes from one width value. The
 * constructor derives the center and stroke thickness once, onDraw traces the two strokes, and
 * onMeasure reports a box half as tall as it is wide.
 */
package ui.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class ChevronView extends View {

    public int width;
    public float strokeWidth;
    public Paint paint;
    public Path path;
    public int centerX;
    public int centerY;

    public ChevronView(Context context, int width) {
        super(context);
        this.width = width;
        centerX = width / 2;
        centerY = width / 2;
        // The stroke is one fifteenth of the width, so a 30 px wide chevron gets a 2 px line.
        strokeWidth = (float) width / 15;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ends start one stroke in from the sides and half a stroke below the top. The apex
        // sits half a stroke above centerY, which equals the view height, so the whole line stays
        // inside the view.
        path.moveTo(strokeWidth, strokeWidth / 2);
        path.lineTo(centerX, centerY - strokeWidth / 2);
        path.lineTo(width - strokeWidth, strokeWidth / 2);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always asks for width by width / 2.
        setMeasuredDimension(width, width / 2);
    }
}
