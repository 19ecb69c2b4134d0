/*
 * Draws a badge card: a translucent vertical-gradient rounded frame, a solid inner rounded panel,
 * and a horizontal-gradient stripe below a square avatar, with a centred title over the stripe and
 * an icon in each bottom corner. onMeasure makes the avatar a square that fills the width inside
 * PADDING and gives the title the height below it. onLayout stacks the children. onSizeChanged
 * derives the three rectangles and two shaders that dispatchDraw paints behind the children. The
 * whole card, children included, is drawn rotated by rotation about (pivotX, pivotY), which
 * SlantedPairLayout assigns during its layout.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.text.ConvertHelper;
import app.util5.DensityUtil;

import com.lorvavan.live.R;

public class AvatarBadgeView extends ViewGroup {

    public SafeImageView avatarView;
    public TextView titleView;

    public ImageView bottomLeftIcon;
    public ImageView bottomRightIcon;

    public static final int TITLE_TEXT_SIZE = DensityUtil.spToPx(16f);
    public static final int TITLE_INSET = DensityUtil.dpToPx(12f);

    public static final int OUTER_RADIUS = DensityUtil.dpToPx(8f);
    public static final int INNER_RADIUS = DensityUtil.dpToPx(6f);
    public static final int PADDING = DensityUtil.dpToPx(2f);

    public Paint outerPaint;
    public Paint innerPaint;
    public Paint stripePaint;

    public RectF outerRect;
    public RectF stripeRect;
    public RectF innerRect;

    public Path outerPath;
    public Path stripePath;
    public Path innerPath;

    /**
     * Rotation in degrees and its pivot in this view's own coordinates, read on every
     * dispatchDraw; at their default of 0 the card is drawn unrotated.
     */
    public float pivotX;
    public float pivotY;
    public float rotation;

    public AvatarBadgeView(Context context) {
        super(context);
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(0xfff0def0);
        stripePaint = new Paint();
        stripePaint.setAntiAlias(true);

        outerRect = new RectF();
        stripeRect = new RectF();
        innerRect = new RectF();

        outerPath = new Path();
        innerPath = new Path();
        stripePath = new Path();

        // Children are added in drawing order: avatar, title, then the two corner icons on top.
        // onMeasure and onLayout tell them apart by identity, not by index.
        avatarView = new SafeImageView(context);
        avatarView.loadImage("", R.drawable.axm, null, true);
        addView(avatarView);

        titleView = new TextView(context);
        titleView.setTextColor(0xffffffff);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);
        
        bottomLeftIcon = new ImageView(context);
        bottomLeftIcon.setImageResource(R.drawable.axc);
        addView(bottomLeftIcon);

        bottomRightIcon = new ImageView(context);
        bottomRightIcon.setImageResource(R.drawable.axd);
        addView(bottomRightIcon);
    }

    /**
     * Resets paint and gives it a two-colour linear gradient across topRect, clamped to the end
     * colours outside it. With vertical true the gradient runs down the vertical centre line from
     * top to bottom. Otherwise both endpoints share one y value from ConvertHelper.heightRatio, so
     * the colour changes only from the left edge to the right edge.
     */
    public final void applyGradient(Paint paint, RectF topRect, @ColorInt int startColor, @ColorInt int endColor, boolean vertical) {
        paint.reset();

        int[] colors = {startColor, endColor};
        Shader shader;
        if (vertical) {
            shader = new LinearGradient(topRect.left + topRect.width() / 2f, topRect.top,
                    topRect.left + topRect.width() / 2f, topRect.bottom,
                    colors, null, Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient(topRect.left, ConvertHelper.heightRatio(topRect, 2f, topRect.top),
                    topRect.right, ConvertHelper.heightRatio(topRect, 2f, topRect.top),
                    colors, null, Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // This first save holds the rotation so the frame, panel, stripe and children all turn
        // together; the last restore undoes it.
        canvas.save();
        canvas.rotate(rotation, pivotX, pivotY);

        // Frame: everything inside the outer rounded rectangle is filled with the vertical
        // gradient, then that clip is dropped.
        canvas.save();
        outerPath.reset();
        outerPath.addRoundRect(outerRect, OUTER_RADIUS, OUTER_RADIUS, Path.Direction.CCW);
        canvas.clipPath(outerPath);
        canvas.drawPaint(outerPaint);
        canvas.restore();

        // This save stays open past the stripe, so the children drawn below are still clipped to
        // the inner rounded rectangle.
        canvas.save();
        innerPath.reset();
        innerPath.addRoundRect(innerRect, INNER_RADIUS, INNER_RADIUS, Path.Direction.CCW);
        canvas.clipPath(innerPath);
        canvas.drawPaint(innerPaint);

        // The stripe is clipped by both the inner rounded rectangle and stripeRect, so its bottom
        // corners follow the inner rounding.
        canvas.save();
        stripePath.reset();
        stripePath.addRect(stripeRect, Path.Direction.CCW);
        canvas.clipPath(stripePath);
        canvas.drawPaint(stripePaint);

        // Only the stripe clip is popped here; popping the inner clip too would let the square
        // avatar's corners show outside the rounded panel.
        canvas.restore();

        // Children are drawn after the backgrounds so they sit on top; the two restores below undo
        // the inner clip and then the rotation.
        super.dispatchDraw(canvas);

        canvas.restore();
        canvas.restore();

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            // Default placement is horizontally centred at the top inset; the avatar, being width
            // - 2 * PADDING wide, lands with its left edge at PADDING.
            int l0 = (getMeasuredWidth() - child.getMeasuredWidth()) / 2;
            int t0 = PADDING;
            // The title starts just below the square avatar and is then centred in the height left
            // over. For a 100x140 px view with PADDING 2 and a 20 px title: t0 = 2 + 96 = 98, then
            // 98 + (140 - 4 - 98 - 20) / 2 = 107.
            if (child == titleView) {
                t0 += getMeasuredWidth() - PADDING * 2;
                t0 += (getMeasuredHeight() - PADDING * 2 - t0 - child.getMeasuredHeight()) / 2;
            } else if (child == bottomLeftIcon) {
                l0 = 0;
                t0 = getMeasuredHeight() - child.getMeasuredHeight();
            } else if (child == bottomRightIcon) {
                l0 = (getMeasuredWidth() - child.getMeasuredWidth());
                t0 = getMeasuredHeight() - child.getMeasuredHeight();
            }

            child.layout(l0, t0, l0 + child.getMeasuredWidth(), t0 + child.getMeasuredHeight());

        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken whatever their mode, so the parent must pass real sizes;
        // SlantedPairLayout measures this view EXACTLY.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child == avatarView) {
                int chWidth = width - PADDING * 2;
                int chHeight = chWidth;
                child.measure(MeasureSpec.makeMeasureSpec(chWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(chHeight, MeasureSpec.EXACTLY));
            } else if (child == titleView) {
                // The title is narrowed by TITLE_INSET on each side, and its height is capped at
                // height - 2 * PADDING minus that narrowed width.
                int chWidth = width - PADDING * 2 - TITLE_INSET * 2;
                int chHeight = height - PADDING * 2 - chWidth;
                child.measure(MeasureSpec.makeMeasureSpec(chWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(chHeight, MeasureSpec.AT_MOST));
            } else if (child == bottomLeftIcon || child == bottomRightIcon) {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // outerRect starts empty, so the first non-zero size always builds the geometry; later
        // calls rebuild only when the size really differs.
        if (outerRect.width() != w || outerRect.height() != h) {
            outerRect.set(0, 0, w, h);
            int l, t, r, b;
            l = t = PADDING;
            r = w - l;
            b = h - t;
            innerRect.set(l, t, r, b);
            // stripeRect starts at the avatar's bottom edge, PADDING + w - 2 * PADDING, and its
            // bottom reduces to h - PADDING, matching innerRect. A 100x140 view with PADDING 2
            // gives (2, 98, 98, 138).
            l = t = PADDING;
            t += w - PADDING * 2;
            r = w - l;
            b = t + h - t - PADDING;

            stripeRect.set(l, t, r, b);
            // innerPaint keeps the solid colour set in the constructor; only the frame and stripe
            // paints receive shaders.
            applyGradient(outerPaint, outerRect, 0x80ffffff, 0xa2ffe7c0, true);
            applyGradient(stripePaint, stripeRect, 0xff7400b5, 0xffc400c5, false);
        }
    }
}
