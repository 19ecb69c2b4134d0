/*
 * Draws a loading indicator of two filled balls whose radii move in opposite phase. The
 * constructor builds an AnimatorSet of four endlessly repeating animators: one ObjectAnimator per
 * Ball changes its radius, and one ValueAnimator per ball drives a listener object that receives
 * this view. onDraw paints both balls on the view's vertical centre, with the larger one on top.
 * Attaching and becoming visible start the set; detaching and hiding end it.
 */
package app.widget;

import app.text.UiHelper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import com.lorvavan.live.R;

import app.context.AppGlobals;
import app.util5.DensityUtil;

import java.nio.charset.StandardCharsets;

public class BouncingBallsView extends View {

    public Ball primaryBall, secondaryBall;
    public Paint paint;

    public float centerX, centerY;

    /**
     * minRadius starts at START_RADIUS (7 dp) and maxRadius at END_RADIUS (4 dp), so the middle
     * radius is 5.5 dp.
     */
    public float minRadius  = START_RADIUS;
    public float maxRadius  = END_RADIUS;
    public int   ballDistance = DISTANCE; // 小球之间的距离
    public AnimatorSet animatorSet;
    /**
     * Applied to the set only in the constructor, so changing it afterwards has no effect.
     */
    public long  duration = 1000;

    public static final int START_RADIUS = DensityUtil.dpToPx(7);
    public static final int END_RADIUS = DensityUtil.dpToPx(4);
    public static final int DISTANCE = DensityUtil.dpToPx(17);

    /**
     * Evaluated at class load, so AppGlobals.application must be set before this class is first
     * used.
     */
    public static final int PRIMARY_COLOR = AppGlobals.application.getResources().getColor(R.color.dh);
    public static final int SECONDARY_COLOR = Color.parseColor(decodeString(new byte[]{}, new byte[]{24, -71}));

    public BouncingBallsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BouncingBallsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        primaryBall = new Ball();
        secondaryBall = new Ball();
        primaryBall.color = PRIMARY_COLOR;
        secondaryBall.color = SECONDARY_COLOR;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        float middleRadius = (minRadius + maxRadius) * 0.5f;

        // Each cycle runs the primary radius through middle, min, middle, max, middle (5.5, 7,
        // 5.5, 4, 5.5 dp with the defaults). The secondary runs the reverse order, so the two
        // radii meet at every middle keyframe.
        ObjectAnimator primaryBounceAnimator = ObjectAnimator.ofFloat(
                primaryBall, decodeString(new byte[]{}, new byte[]{-30, 27}),
                middleRadius, minRadius, middleRadius, maxRadius, middleRadius
        );
        primaryBounceAnimator.setRepeatCount(ValueAnimator.INFINITE);

        ValueAnimator primarySideAnimator = ValueAnimator.ofFloat(-1.0f, 0.0f, 1.0f, 0.0f, -1.0f);
        primarySideAnimator.setRepeatCount(ValueAnimator.INFINITE);
        primarySideAnimator.addUpdateListener(new ViewScaleUpdateListener(this));

        ObjectAnimator secondaryBounceAnimator = ObjectAnimator.ofFloat(
                secondaryBall, decodeString(new byte[]{}, new byte[]{105, 41}),
                middleRadius, maxRadius, middleRadius, minRadius, middleRadius
        );
        secondaryBounceAnimator.setRepeatCount(ValueAnimator.INFINITE);

        ValueAnimator secondarySideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f, -1.0f, 0.0f, 1.0f);
        secondarySideAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondarySideAnimator.addUpdateListener(new TargetScaleUpdateListener(this));

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                primaryBounceAnimator, primarySideAnimator,
                secondaryBounceAnimator, secondarySideAnimator
        );
        // The set's duration overrides each child's own, so each repeat of all four animators
        // takes duration ms.
        animatorSet.setDuration(duration);
        UiHelper.setLinearInterpolator(animatorSet);
    }

    public void startAnimators() {
        // Returns without starting while the view is not visible, while there is no set, or while
        // the set is already running.
        if (getVisibility() != VISIBLE || animatorSet == null
                || animatorSet.isRunning()) {
            return;
        }
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    public void stopAnimators() {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimators();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimators();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAnimators();
        } else {
            startAnimators();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts only on a real change. super.setVisibility also triggers onVisibilityChanged, so
        // start or stop can run twice; the isRunning check in startAnimators keeps the second
        // start from restarting the set.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                stopAnimators();
            } else {
                startAnimators();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth() still holds the previous layout size while measuring; onSizeChanged stores
        // the centre for the new size. Both use integer halves, so a width of 101 gives 50.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn on frames where the two radii are equal, as at each middle keyframe.
        if (Math.abs(primaryBall.getRadius()) == Math.abs(secondaryBall.getRadius())) {
            return;
        }
        // The smaller ball is painted first so that the larger one overlaps it.
        if (primaryBall.getRadius() > secondaryBall.getRadius()) {
            paint.setColor(secondaryBall.color);
            canvas.drawCircle(secondaryBall.centerX, centerY, secondaryBall.getRadius(), paint);

            paint.setColor(primaryBall.color);
            canvas.drawCircle(primaryBall.centerX, centerY, primaryBall.getRadius(), paint);
        } else {
            paint.setColor(primaryBall.color);
            canvas.drawCircle(primaryBall.centerX, centerY, primaryBall.getRadius(), paint);

            paint.setColor(secondaryBall.color);
            canvas.drawCircle(secondaryBall.centerX, centerY, secondaryBall.getRadius(), paint);
        }
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String decodeString(byte[] data, byte[] key) {
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public class Ball {
        @Keep
        private float radius;
        public float centerX;
        public int color;
        @Keep
        public float getRadius() {
            return radius;
        }
        @Keep
        public void setRadius(float radius) {
            this.radius = radius;
        }
    }
}
