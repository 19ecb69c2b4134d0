/*
 * Draws a FrameLayout and its children inside a rounded rectangle described by a RoundRectHelper.
 * The radius comes from a layout attribute or from setRadius. onLayout keeps the helper's
 * rectangle equal to the view's bounds. draw paints the rounded shape into one layer and then
 * draws the content into a second layer above it.
 */
package app.widget;

import app.shape.RoundRectHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.app.live.R;

/**
 * RoundRectFrameLayout 继承于FrameLayout的扩展布局，可以用于移除圆角之外的内容
 */
public class RoundRectFrameLayout extends FrameLayout {
    /**
     * Holds the radius, the bounds rectangle and the two paints that draw uses. Each constructor
     * creates it before applying attributes.
     */
    public RoundRectHelper roundRectHelper;

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (roundRectHelper == null) {
            roundRectHelper = new RoundRectHelper(this);
            applyAttributes(context, attrs);
        }
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (roundRectHelper == null) {
            roundRectHelper = new RoundRectHelper(this);
            applyAttributes(context, attrs);
        }
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.roundRectImageView);
            // Read as whole pixels. When the attribute is absent the radius is 0, which gives
            // square corners.
            float rrRadius = ta.getDimensionPixelSize(0, 0);
            ta.recycle();

            RoundRectHelper helper = roundRectHelper;
            helper.radius = rrRadius;
            View targetView = helper.targetView;
            if (targetView != null) {
                targetView.invalidate();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        RoundRectHelper helper = roundRectHelper;
        // 31 = all save flags
        canvas.saveLayer(helper.rect, helper.shapePaint, 31);
        // The round rectangle is drawn into the shape layer first. contentPaint from the second
        // saveLayer is applied when the content layer is composited onto that shape.
        RectF rect = helper.rect;
        float radius = helper.radius;
        canvas.drawRoundRect(rect, radius, radius, helper.shapePaint);
        canvas.saveLayer(helper.rect, helper.contentPaint, 31);

        super.draw(canvas);

        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // Refreshed on every layout so the mask matches the current size; a 300×200 px view gets
        // the rectangle 0,0 to 300,200.
        roundRectHelper.rect.set(0f, 0f, width, height);
    }

    public void setRadius(float r) {
        RoundRectHelper helper = roundRectHelper;
        helper.radius = r;
        View targetView = helper.targetView;
        if (targetView != null) {
            targetView.invalidate();
        }
        // Invalidating this view as well as the helper's target makes the layout redraw with the
        // new radius even when the target is another view or null.
        invalidate();
    }
}
