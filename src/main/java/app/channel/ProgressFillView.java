/*
 * A view that fills its lower part with a solid color, and the filled share follows a progress
 * value. setProgress maps 0..100 to a fraction and asks for a redraw. onDraw then fills from that
 * fraction of the height down to the bottom, so a higher progress leaves a smaller filled area.
 */
package app.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

/**
 * 进度填充View
 */
public class ProgressFillView extends View {
    /**
     * Set once when the class loads: each data byte is XOR-ed with the two-byte key in turn, and
     * the resulting text is parsed as a color. parseColor throws if that text is not a valid color
     * string.
     */
    public static final int fillColor;

    static {
        //解码颜色字符串
        byte[] data = {68, 43, 35, 47, 87, 47, 87, 47, 87};
        byte[] key = {103, 31};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        fillColor = Color.parseColor(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * 进度填充区域
     */
    public RectF fillRect;

    /**
     * 进度填充view的画笔
     */
    public Paint fillPaint;

    /**
     * 进度
     */
    public float progress;

    public ProgressFillView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressFillView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fillPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        // One rectangle is reused and reset in every onDraw, so drawing allocates nothing.
        fillRect= new RectF(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Skips drawing until layout has given the view a size.
        if (width <= 0 || height <= 0) {
            return;
        }

        // Example: height 200 and progress 0.3 put the top edge at 60, so the bottom 140 pixels
        // are filled; progress 0 fills the whole view.
        float y = height * progress;
        fillRect.set(0, y, width, height);
        canvas.drawRect(fillRect, fillPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Outside EXACTLY mode, the larger of the suggested minimum and the spec size is used, so
        // the view takes all the space it is offered.
        int w = Math.max(getSuggestedMinimumWidth(), widthSize);
        int h = Math.max(getSuggestedMinimumHeight(), heightSize);
        setMeasuredDimension(//确定view宽高
                MeasureSpec.EXACTLY == widthMode ? widthSize : w,
                MeasureSpec.EXACTLY == heightMode ? heightSize : h);
    }

    /**
     * 设置填充进度
     *
     * @param progress [0, 100]
     */
    public void setProgress(float progress) {
        if (progress < 0 || progress > 100) {
            return;
        }

        // An input of 45 becomes 0.45. An unchanged fraction returns early, which avoids a
        // redundant redraw.
        float progressF = progress * 1.0f / 100;
        if (this.progress == progressF) {
            return;
        }
        this.progress = progressF;
        invalidate();
    }
}
