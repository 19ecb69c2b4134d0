/*
 * Draws a horizontal pill-shaped progress bar. It first paints a track of two half-circle caps
 * joined by a rectangle. Once progress is above zero, it paints a white fill of the same shape
 * whose right cap slides right in proportion to progress. setProgress stores the fraction and
 * schedules a redraw.
 */
package app.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvavan.live.R;

public class ProgressArcView extends View {

    /**
     * Fraction of the track to fill; at 1 the fill's right cap lands exactly on the track's right
     * cap.
     */
    public float progress;
    /**
     * One paint and one rectangle serve every shape in onDraw, so bounds is reset before each
     * shape and the color before each layer.
     */
    public Paint paint = null;
    public RectF bounds = null;

    public final int trackColor = this.getResources().getColor(R.color.aw);
    public final int progressColor = Color.WHITE;

    public ProgressArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int parentWidth = this.getWidth();
        int parentHeight = this.getHeight();
        // Cap radius: each end is a half circle whose diameter equals the view height.
        int parentRX = parentHeight / 2;

        this.paint.setColor(this.trackColor);
        this.bounds.set(0, 0, parentHeight, parentHeight);
        // Start 90 with sweep 180 runs clockwise from bottom through the left edge to top, giving
        // the left cap; start 270 below gives the right cap.
        canvas.drawArc(this.bounds, 90, 180, false, this.paint);

        this.bounds.set(parentWidth - parentHeight, 0, parentWidth, parentHeight);
        canvas.drawArc(this.bounds, 270, 180, false, this.paint);

        this.bounds.set(parentHeight / 2, 0, parentWidth - parentRX, parentHeight);
        canvas.drawRect(this.bounds, this.paint);

        if (Float.compare(this.progress, 0) > 0) {
            // Travel leaves out one cap diameter: width 100, height 20 and progress 0.5 give 40,
            // so the fill's right cap spans 40 to 60 and its rectangle 10 to 50.
            int progressWidth = (int) ((parentWidth - parentHeight) * this.progress);
            this.paint.setColor(this.progressColor);
            this.bounds.set(0, 0, parentHeight, parentHeight);
            canvas.drawArc(this.bounds, 90, 180, false, this.paint);
            this.bounds.set(progressWidth, 0, progressWidth + parentHeight, parentHeight);
            canvas.drawArc(this.bounds, 270, 180, false, this.paint);
            this.bounds.set(parentRX, 0, progressWidth + parentRX, parentHeight);
            canvas.drawRect(this.bounds, this.paint);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // postInvalidate only schedules a redraw and may be called from any thread.
        this.postInvalidate();
    }
}
