/*
 * Draws a horizontal progress bar. A solid background fills the whole view, then a gradient-filled
 * rectangle covers the left fraction given by progress, from 0 to 1. Colours come from styled
 * attributes, with fallbacks. setProgress triggers a redraw only for a new value inside that
 * range.
 */
package app.widget3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.app.live.R.styleable;

public class ProgressGradientView extends View {
    @ColorInt
    public int bgColor;
    @ColorInt
    public int gradientStart;
    @ColorInt
    public int gradientEnd;

    public float progress;

    public Paint paint;
    public Rect rect;

    public ProgressGradientView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.LoginProgressView);

        // Attributes are read by index: 0 is the background, 2 the gradient start and 1 the
        // gradient end.
        bgColor = typedArray.getColor(0, 0XFFEFEFEF);
        gradientStart = typedArray.getColor(2, 0XFFFF77FF);
        gradientEnd = typedArray.getColor(1, 0XFFFF42FF);

        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        rect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        // Resetting drops the shader from the previous frame, so the background is drawn in its
        // plain colour. The colour read right after the reset is reapplied for the bar, where the
        // shader supplies the real colours.
        paint.reset();
        int fgColor = paint.getColor();

        // 绘制背景
        paint.setColor(bgColor);
        rect.set(0, 0, width, height);
        canvas.drawRect(rect, paint);

        // 绘制进行条
        paint.setColor(fgColor);
        // Example: a width of 300 and progress 0.5 give a 150 pixel bar. The gradient runs
        // diagonally from the top-left corner to that width and the full height, and a new shader
        // is built every frame.
        float progressWidth = width * progress;
        paint.setShader(new LinearGradient(
                0,
                0,
                progressWidth,
                height,
                gradientStart,
                gradientEnd,
                Shader.TileMode.CLAMP));

        rect.set(0, 0, (int) progressWidth, height);
        canvas.drawRect(rect, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        //Measure Width
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        //Measure Height
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Takes the larger of the suggested minimum and the spec size, except in EXACTLY mode,
        // where the spec size wins; AT_MOST and UNSPECIFIED therefore take the spec size unless
        // the minimum is bigger.
        width = Math.max(getSuggestedMinimumWidth(), measureWidth);
        height = Math.max(getSuggestedMinimumHeight(), measureHeight);

        if (MeasureSpec.EXACTLY == widthMode) {
            width = measureWidth;
        }

        if (MeasureSpec.EXACTLY == heightMode) {
            height = measureHeight;
        }

        setMeasuredDimension(width, height);
    }

    public void setProgress(float progress) {
        // Values outside 0..1 are ignored rather than clamped, and an unchanged value skips
        // invalidate.
        if (progress < 0f || progress > 1f) {
            return;
        }

        if (this.progress == progress) {
            return;
        }

        this.progress = progress;
        this.invalidate();
    }

}
