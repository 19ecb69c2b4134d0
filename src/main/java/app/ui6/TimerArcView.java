/*
 * Draws a single arc that starts at the top and sweeps clockwise in proportion to progress over
 * total. Color and stroke width come from styled attributes in the constructor. setProgress clamps
 * its values and requests a redraw, and onMeasure insets the arc bounds by half the stroke.
 * Nothing is drawn until a positive total has been accepted.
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

public class TimerArcView extends View {
    public Paint arcPaint;
    public RectF arcBounds = new RectF();
    public float strokeWidth;
    public long total;
    public long progress;
    public TimerArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerArcView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerView, defStyle, 0);
        byte[] colorBytes = {};
        // The fallback color is built by XOR-ing each byte with a two-byte key that cycles. It is
        // parsed eagerly, but getColor uses it only when attribute 0 is absent.
        byte[] colorKey = {-80, -14};
        for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
            if (k >= 2) k = 0;
            colorBytes[i] ^= colorKey[k];
        }
        int arcColor = typedArray.getColor(0, Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
        // Attribute 1 is the stroke width, with a default of 2 dp.
        strokeWidth = typedArray.getDimension(1, DensityUtil.dp2px(2.0F));
        typedArray.recycle();

        arcPaint = new Paint();
        arcPaint.setColor(arcColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
    }

    public void setProgress(long total, long progress) {
        // A non-positive total is ignored and the previous state is kept. Progress is clamped, so
        // (50, 80) stores 50 and (50, -1) stores 0.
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
        // Skips drawing before the first valid setProgress, which also avoids dividing by zero.
        if (total == 0) return;
        // For example, total 120 and progress 30 give 90 degrees, a quarter arc from the top to
        // the right-hand side.
        float endAngle = ((float)progress / total * 360);
        canvas.drawArc(arcBounds, 270, endAngle, false, arcPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bounds are inset by half the stroke width because the stroke is centered on the arc
        // path.
        arcBounds.set(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
    }
}
