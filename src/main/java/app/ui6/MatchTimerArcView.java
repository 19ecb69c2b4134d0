/*
 * Draws a circular timer: a progress arc that starts at the top, plus a full-circle track. Colors,
 * direction and stroke width are read from styled attributes in the constructor. setProgress
 * stores a clamped total and progress and requests a redraw. onMeasure insets the bounds by half
 * the stroke, and onDraw turns progress over total into a sweep angle. Nothing is drawn until
 * setProgress has accepted a positive total.
 */
package app.ui6;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.live.R;

import java.nio.charset.StandardCharsets;

import app.util5.DensityUtil;

public class MatchTimerArcView extends View {
    public Paint progressPaint;
    public Paint trackPaint;
    public RectF arcBounds = new RectF();
    public RectF circleBounds = new RectF();
    public float strokeWidth;
    /**
     * After any accepted setProgress, total is above 0 and progress lies between 0 and total.
     */
    public long total;
    public long progress;
    /**
     * When true, the arc shows the remaining share, total minus progress, instead of the elapsed
     * share.
     */
    public boolean reverse = false;
    public MatchTimerArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchTimerArcView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MatchTimerView, defStyle, 0);
        byte[] progressColorBytes = {};
        // The fallback color is built by XOR-ing each byte with the two-byte key, with k wrapping
        // back to 0 after index 1. It is parsed eagerly, but getColor uses it only when attribute
        // 0 is absent.
        byte[] progressColorKey = {-108, -6};
        for (int i = 0, k = 0; i < progressColorBytes.length; i++, k++) {
            if (k >= 2) k = 0;
            progressColorBytes[i] ^= progressColorKey[k];
        }
        int progressColor = typedArray.getColor(0, Color.parseColor(new String(progressColorBytes, StandardCharsets.UTF_8)));
        byte[] trackColorBytes = {};
        byte[] trackColorKey = {121, 86};
        for (int i = 0, k = 0; i < trackColorBytes.length; i++, k++) {
            if (k >= 2) k = 0;
            trackColorBytes[i] ^= trackColorKey[k];
        }
        int trackColor = typedArray.getColor(1, Color.parseColor(new String(trackColorBytes, StandardCharsets.UTF_8)));
        // Attribute indices 0 to 3 follow the MatchTimerView styleable order. Direction defaults
        // to false and stroke width to 2 dp.
        reverse = typedArray.getBoolean(2, false);
        strokeWidth = typedArray.getDimension(3, DensityUtil.dp2px(2.0F));
        // The TypedArray goes back to the pool here and must not be read after this point.
        typedArray.recycle();

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
    }

    public void setProgress(long total, long progress) {
        // A non-positive total is ignored and the previous state is kept. Progress is clamped, so
        // (100, 130) stores 100 and (100, -5) stores 0.
        if (total <= 0) {
            return;
        }
        if (progress > total) {
            progress = total;
        }
        if (progress < 0) {
            progress = 0;
        }
        this.total = total;
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until a valid total arrives, which also avoids dividing by zero.
        if (total == 0) return;
        float endAngle;
        // For example, with total 60 and progress 15, a is 0.25. The sweep is 270 degrees when
        // reverse is set, otherwise 90.
        if (reverse) {
            float a = ((float)progress / total);
            endAngle = (1 - a) * 360f;
        } else {
            float a = ((float)progress / total);
            endAngle = a * 360f;
        }

        // In Android's angles 270 is the top, and a positive sweep runs clockwise.
        canvas.drawArc(arcBounds, 270, endAngle, false, progressPaint);
        // The radius is half the measured width minus half the stroke, so the stroke's outer edge
        // touches the left and right edges. The radius comes from the width alone, so in a
        // non-square view the circle is sized by the width.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredWidth() / 2 - strokeWidth / 2, trackPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Strokes are centered on the path, so the bounds are inset by half the stroke width to
        // keep the full stroke inside the view.
        arcBounds.set(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
        circleBounds.set(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
    }

    public void setProgressColor(int color) {
        // Only the arc color changes. The track keeps its color, and the view redraws right away.
        if (progressPaint != null) {
            progressPaint.setColor(color);
            invalidate();
        }
    }
}
