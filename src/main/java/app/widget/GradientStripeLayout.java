/*
 * Centres a single child over a full-bleed horizontal gradient, can clip everything to a rounded
 * rectangle, and paints a slanted translucent band over the child. The constructor reads colours,
 * slant angle and width, band colour and a duration from styled attributes, and replaces an
 * out-of-range angle or duration with a default. dispatchDraw rebuilds the gradient shader only
 * when the size changes, but recomputes the band's corners on every frame. onFinishInflate
 * requires exactly one inflated child.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.text.ConvertHelper;
import app.util5.DensityUtil;

import com.app.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GradientStripeLayout extends ViewGroup {

    public int startColor;
    public int endColor;
    /**
     * When true, dispatchDraw clips the gradient, the children and the band to a rounded rectangle
     * covering the whole view.
     */
    public boolean roundClip = true;
    public float slantAngle;
    public int slantWidth;
    public int shadowColor;
    public long animDuration;

    public Paint gradientPaint;
    public Paint shadowPaint;

    public Path glowPath;
    public Path clipPath;

    public RectF gradientBounds;
    public RectF bounds;

    public GradientStripeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientStripeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // Attributes are read by index into the CustomColorLayout styleable array, so these
        // indices must follow that array's order; the TypedArray is recycled once every value has
        // been copied out.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomColorLayout, defStyleAttr, 0);
        startColor = array.getColor(1,
                Color.parseColor("#ff8000ff"));
        endColor = array.getColor(0,
                Color.parseColor("#ffff1b7d"));
        roundClip = array.getBoolean(2, true);
        slantWidth = array.getDimensionPixelOffset(6, DensityUtil.dpToPx(35f));
        shadowColor = array.getColor(5,
                Color.parseColor("#4CffffFF"));
        slantAngle = array.getFloat(3
                , 60);
        // An angle outside 0 to 180 falls back to 60 and a negative duration falls back to 800, so
        // values read here pass the angle check in dispatchDraw.
        if (slantAngle > 180 || slantAngle < 0) {
            slantAngle = 60;
        }
        animDuration = array.getInteger(4, 800);
        if (animDuration < 0) {
            animDuration = 800;
        }
        array.recycle();

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);

        gradientBounds = new RectF();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (roundClip) {
            if (bounds == null) {
                bounds = new RectF();
            }
            bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            if (clipPath == null) {
                clipPath = new Path();
            } else {
                clipPath.reset();
            }
            // Both corner radii equal the smaller of width and height; the path is rebuilt on each
            // frame from the current measured size.
            float max = Math.min(bounds.width(), bounds.height());
            clipPath.addRoundRect(bounds, max, max, Path.Direction.CCW);
            canvas.clipPath(clipPath);
        }

        if (gradientBounds == null) {
            gradientBounds = new RectF();
        }
        // gradientBounds starts empty, so the shader is created on the first draw with a non-zero
        // size and reused until the size changes.
        if (gradientBounds.width() != getMeasuredWidth() || gradientBounds.height() != getMeasuredHeight()) {
            gradientBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

            int[] colors = {startColor, endColor};
            Shader shader = new LinearGradient(gradientBounds.left, ConvertHelper.heightRatio(gradientBounds, 2f, gradientBounds.top), gradientBounds.right, ConvertHelper.heightRatio(gradientBounds, 2f, gradientBounds.top),
                    colors, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(shader);

        }

        // drawPaint fills the whole current clip, giving the gradient background beneath the
        // children drawn next.
        canvas.drawPaint(gradientPaint);

        super.dispatchDraw(canvas);

        // Returns before the band when the view has no area or the band settings are unusable; the
        // gradient and children are already drawn by then.
        if (getMeasuredHeight() == 0 || getMeasuredWidth() == 0
                || slantWidth <= 0 || slantAngle < 0 || slantAngle > 180 || animDuration <= 0) {
            return;
        }

        if (glowPath == null) {
            glowPath = new Path();
        } else {
            glowPath.reset();
        }

        GradientStripeLayout layout = this;
        final int length = getMeasuredHeight();

        // 矩形的缺角宽度
        int cut = slantWidth;

        float pointRightTop;
        float pointLeftTop;
        float pointRightBottom;
        float pointLeftBottom;

        float slantLength;

        // Computes the x positions of the band's corners. The band is a parallelogram spanning the
        // full height, cut pixels wide horizontally. For angles up to 90 the bottom-left corner is
        // at the right edge and the top-left corner is offset from it by height / tan(angle). For
        // example, width 200, height 100, angle 60 and cut 35 give top corners 257.7 and 292.7,
        // bottom corners 200 and 235, and slantLength |200 - 292.7| = 92.7.
        if (slantAngle > 90) {
            pointLeftTop = layout.getMeasuredWidth();
            pointLeftBottom = (float) (length / Math.tan(slantAngle / (180 - slantAngle) * Math.PI)) + pointLeftTop;

            pointRightTop = pointLeftTop + cut;
            pointRightBottom = cut + pointLeftBottom;

            slantLength = Math.abs(pointLeftTop - pointRightBottom);
        } else {
            pointLeftBottom = layout.getMeasuredWidth();
            pointLeftTop = (float) (length / Math.tan(slantAngle / 180 * Math.PI)) + pointLeftBottom;

            pointRightTop = pointLeftTop + cut;
            pointRightBottom = cut + pointLeftBottom;

            slantLength = Math.abs(pointLeftBottom - pointRightTop);
        }

        float translateLength = (slantLength + layout.getMeasuredWidth()) * -0.0f;

        // The path traces top-left, top-right, bottom-right and bottom-left; close() adds the left
        // edge.
        glowPath.moveTo(pointLeftTop + translateLength, 0);
        glowPath.lineTo(pointRightTop + translateLength, 0);
        glowPath.lineTo(pointRightBottom + translateLength, layout.getMeasuredHeight());
        glowPath.lineTo(pointLeftBottom + translateLength, layout.getMeasuredHeight());
        glowPath.close();

        canvas.drawPath(glowPath, shadowPaint);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Exactly one child is accepted. Any other count, including none, XORs the embedded bytes
        // in place with the repeating two-byte key and throws an IllegalStateException whose
        // message is the UTF-8 result.
        if (getChildCount() == 1) {
            return;
        } else {
            // decode the error message
            byte[] message = {62, -6, 83, -42, 18, -51, 83, -33, 29, -38, 83, -35, 18, -48, 83, -47, 29, -46, 10, -98,
                    27, -33, 5, -37, 83, -47, 29, -37, 83, -35, 27, -41, 31, -38};
            byte[] key = {115, -66};
            int messageLength = message.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < messageLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            throw new IllegalStateException(new String(message, charset));
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            // Each child is centred on both axes; padding is not subtracted.
            int l0 = (getMeasuredWidth() - child.getMeasuredWidth()) / 2;
            int t0 = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;

            child.layout(l0, t0, l0 + child.getMeasuredWidth(), t0 + child.getMeasuredHeight());

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size. Height is the tallest child plus top and bottom padding, or 0
        // with no children. measureChild passes the parent specs minus padding.
        int mw = MeasureSpec.getSize(widthMeasureSpec);
        int mh = 0;

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            mh = Math.max(mh, child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }

        setMeasuredDimension(mw, mh);

    }

}
