/*
 * Draws a pill-shaped track across the whole view and a pill-shaped indicator segment over it,
 * sized from the item count given to setItemNum. onMeasure splits the width into one item width
 * and the gaps between items, then places indicatorRect at the first slot. onDraw rounds both
 * shapes with half the measured height as the corner radius. The colours come from the SliderView
 * styleable attributes at indices 0 and 1, with defaults when unset.
 */
package app.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.R;

import app.util5.DensityUtil;

public class SliderIndicatorView extends View {

    public final int trackColor;
    public final int indicatorColor;

    public Paint trackPaint;
    public Paint indicatorPaint;

    public float gapWidth = 0;
    public int usedItemWidth = 0;
    public int itemCount;

    public final RectF indicatorRect = new RectF();

    public SliderIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SliderView, defStyleAttr, 0);

        trackColor = a.getColor(0, 0x4D000000); // 30%
        int borderRadius = a.getDimensionPixelOffset(3, DensityUtil.dpToPx(20.0F));

        indicatorColor = a.getColor(1, 0xFFFFFFFF);
        int indicatorRadius = a.getDimensionPixelOffset(2, DensityUtil.dpToPx(10.0F));
        // Recycled once all attributes are read; the TypedArray must not be used afterwards.
        a.recycle();

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(indicatorColor);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // The radius is integer half the height, so for a height of 21 px it is 10 and the ends
        // are rounded.
        canvas.drawRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(),
                getMeasuredHeight() / 2, getMeasuredHeight() / 2, trackPaint);
        canvas.drawRoundRect(indicatorRect,
                getMeasuredHeight() / 2, getMeasuredHeight() / 2, indicatorPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Example: width 320 with 3 items gives usedItemWidth 106 and gapWidth (320 - 106) / 2 =
        // 107.0.
        if (itemCount > 1) {
            // A fixed positive layout width overrides the spec size; MATCH_PARENT (-1) and
            // WRAP_CONTENT (-2) fall back to the spec. layoutParams is dereferenced without a
            // check, so the view needs layout params before it is measured.
            width = layoutParams.width > 0 ? layoutParams.width : width;
            usedItemWidth = width / itemCount;
            gapWidth = (width - usedItemWidth) / (float) (itemCount - 1);
        } else {
            usedItemWidth = 0;
            gapWidth = 0;
            width = 0;
        }
        height = layoutParams.height > 0 ? layoutParams.height : height;
        // The indicator always covers the first slot, from x 0 to usedItemWidth, over the full
        // measured height.
        indicatorRect.set(
                0 * gapWidth + 0 * usedItemWidth,
                0,
                0 * gapWidth + 0 * usedItemWidth + usedItemWidth,
                height);
        setMeasuredDimension(width, height);
    }

    public void setItemNum(int num) {
        this.itemCount = num;
        // requestLayout makes onMeasure run again, so the widths are recomputed for the new count.
        requestLayout();
    }
}
