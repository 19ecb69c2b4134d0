/*
 * Draws a row of page-indicator dots: one normal-colored circle per item, plus a selected-colored
 * circle over the current index. Colors come from XML attributes and sizes default to 3dp.
 * onMeasure sizes the view to fit the row exactly, so setItemCount triggers a relayout while
 * setPosition only redraws.
 */
package com.lorvavan.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.app.live.R;

public class IndicatorView extends View {
    public int currentIndex;
    public float dotRadius;
    public float dotSpace;
    public int itemCount = 0;
    public int normalColor = Color.parseColor("#7FFFFFFF");
    public Paint normalPaint;
    public float selectedRadius;
    public int selectedColor = Color.parseColor("#FF2BF1FE");
    public Paint selectedPaint;

    public IndicatorView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public IndicatorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.IndicatorView);
        // Index 1 of the styleable is the normal color and index 0 the selected color. A value of
        // 0 is read as unset and keeps the default, so a fully transparent color cannot be applied
        // this way.
        int color = obtainStyledAttributes.getColor(1, 0);
        if (color != 0) {
            this.normalColor = color;
        }
        int color2 = obtainStyledAttributes.getColor(0, 0);
        if (color2 != 0) {
            this.selectedColor = color2;
        }
        obtainStyledAttributes.recycle();
        this.normalPaint = new Paint();
        this.normalPaint.setAntiAlias(true);
        this.normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.normalPaint.setColor(this.normalColor);
        this.selectedPaint = new Paint();
        this.selectedPaint.setAntiAlias(true);
        this.selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.selectedPaint.setColor(this.selectedColor);
        // Unit 1 is COMPLEX_UNIT_DIP, so the selected radius, dot radius and spacing all start at
        // 3dp converted to pixels.
        float applyDimension = TypedValue.applyDimension(1, 3.0f, getResources().getDisplayMetrics());
        this.selectedRadius = applyDimension;
        this.dotRadius = applyDimension;
        this.dotSpace = applyDimension;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < this.itemCount; i++) {
            float space = this.dotSpace;
            float radius = this.dotRadius;
            // Dot centers sit at (2r+s)*i + s + r. With r=3 and s=3 the centers are at x = 6, 15
            // and 24 for i = 0, 1 and 2, all at y = r+s = 6.
            canvas.drawCircle((((2.0f * radius) + space) * ((float) i)) + (space + radius), radius + space, radius, this.normalPaint);
        }
        float space = this.dotSpace;
        float radius = this.dotRadius;
        // Drawn after the loop, so the selected dot paints over the normal dot at the same center.
        canvas.drawCircle((((radius * 2.0f) + space) * ((float) this.currentIndex)) + (space + radius), space + radius, this.selectedRadius, this.selectedPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float space = this.dotSpace;
        float radius = this.dotRadius;
        // Replaces the parent measurement with the exact content size and ignores the specs: width
        // is (2r+s)*n + s and height is 2(r+s). For example, three dots with r=s=3 give 30 by 12.
        setMeasuredDimension((int) ((radius * 2.0f + space) * ((float) this.itemCount) + space), (int) ((radius + space) * 2.0f));
    }

    public void setItemCount(int count) {
        this.itemCount = count;
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        if (this.itemCount > 0) {
            // Wraps positions from a looping pager, e.g. position 7 with 5 items gives index 2.
            // With zero items the call is ignored.
            this.currentIndex = position % this.itemCount;
            invalidate();
        }
    }

    /**
     * Sets both radii. Neither this nor setSpace requests a layout or redraw, so new sizes show on
     * the next measure and draw pass.
     */
    public void setRadius(int radius) {
        this.selectedRadius = (float) radius;
        this.dotRadius = (float) radius;
    }

    public void setSpace(float space) {
        this.dotSpace = space;
    }
}
