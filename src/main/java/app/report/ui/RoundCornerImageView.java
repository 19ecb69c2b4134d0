/*
 * Draws an AsyncImageView clipped to a rounded rectangle. The four corner radii come from XML
 * attributes, and each falls back to a shared default when unset or zero. onLayout records the
 * view size, and onDraw builds the outline from that size before the image is drawn. The clip is
 * skipped when the view is too small for the radii.
 */
package app.report.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import app.widget.AsyncImageView;

import com.app.live.R;

public class RoundCornerImageView extends AsyncImageView {

    public int defaultRadius; // 默认圆角大小
    public int topLeftRadius; // 左上圆角大小
    public int topRightRadius; // 右上圆角大小
    public int bottomRightRadius; // 右下圆角大小
    public int bottomLeftRadius; // 左下圆角大小

    /**
     * Set in onLayout; both sizes are 0 until the first layout.
     */
    public float viewWidth;
    public float viewHeight;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // The styleable indices are 0 bottom-left, 1 top-left, 2 the default, 3 bottom-right and 4
        // top-right. A zero corner then takes the default: with default 12 and only top-left set
        // to 4, the corners are 4, 12, 12, 12.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        defaultRadius = ta.getDimensionPixelOffset(2, 0);
        topLeftRadius = ta.getDimensionPixelOffset(1, 0);
        topRightRadius = ta.getDimensionPixelOffset(4, 0);
        bottomRightRadius = ta.getDimensionPixelOffset(3, 0);
        bottomLeftRadius = ta.getDimensionPixelOffset(0, 0);
        if (topLeftRadius == 0) topLeftRadius = defaultRadius;
        if (topRightRadius == 0) topRightRadius = defaultRadius;
        if (bottomRightRadius == 0) bottomRightRadius = defaultRadius;
        if (bottomLeftRadius == 0) bottomLeftRadius = defaultRadius;
        // recycle returns the TypedArray, so it must come after the last read.
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 必须加，主要是防止上下或左右圆角有重合
        int l = Math.max(topLeftRadius, bottomLeftRadius);
        // l+r and t+b are the total each axis needs for its corners. With all radii at 10, the
        // view must be at least 20 wide and more than 20 tall; otherwise it draws unclipped.
        int r = Math.max(topRightRadius, bottomRightRadius) + l;
        int t = Math.max(topLeftRadius, topRightRadius);
        int b = Math.max(bottomLeftRadius, bottomRightRadius) + t;
        if (viewWidth >= r && viewHeight > b) {
            Path path = new Path();
            // The outline starts just after the top-left curve and runs clockwise. Each corner is
            // a quadratic curve whose control point is the true corner.
            path.moveTo(topLeftRadius, 0);
            // 上
            path.lineTo(viewWidth - topRightRadius, 0);
            // 右上角
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            // 右
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            // 右下角
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            // 下
            path.lineTo(bottomLeftRadius, viewHeight);
            // 左下角
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            // 左
            path.lineTo(0, topLeftRadius);
            // 左上角
            path.quadTo(0, 0, topLeftRadius, 0);
            // Clipping before super.onDraw confines the image to the outline.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here for onDraw. Before the first layout both values are 0, so with
        // non-negative radii the height test fails and nothing is clipped.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
