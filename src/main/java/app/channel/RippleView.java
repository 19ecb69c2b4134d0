/*
 * Draws a pulsing ripple. The layout reads its XML attributes and builds rippleCount circles, all
 * centered on one point, plus a single AnimatorSet. Each circle gets three ObjectAnimators that
 * restart without end: two run from 1.0 to scale, one runs from 1.0 to 0, and each circle starts
 * at a staggered delay. Both constructors call initAttributes, which must succeed before
 * startRipple, stopRipple or the setters run, because those use paint, animatorSet and childViews.
 * RippleChildView draws with the outer paint and strokeWidth, and the running flag stops start and
 * stop from acting twice.
 */
package app.channel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import app.logging.LogConfig;
import codec.DecoderHolder;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class RippleView extends RelativeLayout{

    /**
     * 画笔
     */
    public Paint paint;

    /**
     * 是否正在运行
     */
    public boolean running = false;

    /**
     * Ripple的颜色
     */
    public int rippleColor;

    /**
     * 画笔模式，默认FILL模式
     * 填充或者描边
     */
    public int style;
    /**
     * Ripple半径
     */
    public float radius;
    /**
     * 外边框厚度
     */
    public float strokeWidth;
    /**
     * Ripple传播时间
     */
    public int  duration;
    /**
     * Ripple的数目
     */
    public int rippleCount;
    /**
     * Ripple的间隔时间
     */
    public int delay;
    /**
     * Ripple半径 相对Ripple中心View的倍数
     */
    public float scale;

    /**
     * 动画集合
     */
    public AnimatorSet animatorSet;
    /**
     * Holds three animators per circle, in circle order, and is handed whole to animatorSet.
     */
    public ArrayList<Animator> animators;
    /**
     * Filled by initAttributes; startRipple and stopRipple show or hide the circles through this
     * list.
     */
    public final ArrayList<RippleChildView> childViews = new ArrayList<>();

    static {
        byte[] m = new byte[]{};
        byte[] key = new byte[] { 61, 97 };
        for (int i = 0, j = 0; i < m.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            m[i] ^= key[j];
        }
        new String(m, StandardCharsets.UTF_8);
    }

    /**
     * Ends the set only while running, but hides every circle in all cases, so a view that never
     * started still ends up with every circle invisible.
     */
    public static void stopRipple(RippleView rippleView) {
        if (rippleView.running) {
            // end() moves every animator to its end value and stops the endless repeats; running
            // is then cleared so startRipple can start the set again.
            rippleView.animatorSet.end();
            rippleView.running = false;
            byte[] m = new byte[]{};
            byte[] key = new byte[] { 20, -72 };
            for (int i = 0, j = 0; i < m.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                m[i] ^= key[j];
            }
            new String(m, StandardCharsets.UTF_8);
            int level = LogConfig.level;
        } else {
            byte[] m = new byte[]{};
            byte[] key = new byte[] { 122, 99 };
            for (int i = 0, j = 0; i < m.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                m[i] ^= key[j];
            }
            new String(m, StandardCharsets.UTF_8);
            int level = LogConfig.level;
        }

        for (RippleChildView rippleChild : rippleView.childViews) {
            rippleChild.setVisibility(INVISIBLE);
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Reads each attribute by index in the RippleView styleable, falling back to a
            // resource or literal default when it is absent.
            TypedArray arr = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.RippleView);
            rippleColor = arr.getColor(0, getResources().getColor(R.color.mm));
            strokeWidth = arr.getDimension(5, getResources().getDimension(R.dimen.sa));
            radius = arr.getDimension(2, getResources().getDimension(R.dimen.rz));
            duration = arr.getInt(1, 3000);
            rippleCount = arr.getInt(3, 6);
            scale = arr.getFloat(4, 6);
            style = arr.getInt(6, 0);
            arr.recycle();
            // With the defaults, 3000 ms over 6 ripples gives a 500 ms gap between circles; a
            // rippleCount of 0 makes this integer division throw ArithmeticException.
            delay = duration / rippleCount;

            //Init Ripple Style
            paint = new Paint();
            paint.setAntiAlias(true);
            if (style == 0) {
                // Fill mode sets strokeWidth to zero, so each circle view is exactly 2 * radius
                // wide and onDraw fills it to its edge.
                strokeWidth = 0;
                paint.setStyle(Paint.Style.FILL);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
            }
            paint.setColor(rippleColor);
            //init RippleView layout params;
            final LayoutParams rippleParams = new LayoutParams((int) (2 * (radius + strokeWidth)), (int) (2 * (radius + strokeWidth)));
            // -1 is RelativeLayout's TRUE value; centering every circle on one point makes the
            // rings grow out of a shared center.
            rippleParams.addRule(CENTER_IN_PARENT, -1);
            //init Ripple's animation
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

            animators = new ArrayList<>();
            // With six circles, the start delays come out 0, 500, 1000, 1500, 2000 and 2500 ms, so
            // a new ring appears every delay ms.
            for (int i = 0; i < rippleCount; i++) {
                final RippleChildView rippleView = new RippleChildView(getContext());
                // All circles share one LayoutParams object whose side is 2 * (radius +
                // strokeWidth).
                addView(rippleView, rippleParams);
                childViews.add(rippleView);
                final byte[] key = new byte[]{};
                // The animated property name comes from DecoderHolder.decoder; this animator and
                // the next both run from 1.0 to scale.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, DecoderHolder.decoder.decode(key, new byte[]{}), 1.0f, scale);
                // INFINITE with RESTART sends each ring back to its start values after every
                // duration ms.
                scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
                scaleXAnimator.setStartDelay(i * delay);
                scaleXAnimator.setDuration(duration);
                animators.add(scaleXAnimator);

                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 1.0f, scale);
                scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
                scaleYAnimator.setStartDelay(i * delay);
                scaleYAnimator.setDuration(duration);
                animators.add(scaleYAnimator);

                // Runs from 1.0 down to 0 over the same duration, together with the two growing
                // animators.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 1.0f, 0f);
                alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
                alphaAnimator.setStartDelay(i * delay);
                alphaAnimator.setDuration(duration);
                animators.add(alphaAnimator);
            }
            // playTogether starts all animators at once; each animator's own start delay makes the
            // stagger.
            animatorSet.playTogether(animators);

        } else {
            byte[] m = new byte[]{};
            byte[] key = new byte[] { -36, -102 };
            for (int i = 0, j = 0; i < m.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                m[i] ^= key[j];
            }
            // A null AttributeSet is rejected here, so neither constructor can build the view
            // without XML attributes.
            throw new IllegalArgumentException(new String(m, StandardCharsets.UTF_8));
        }
    }

    /**
     * 开始 Ripple 动画
     */
    public void startRipple() {
        byte[] m = new byte[]{};
        byte[] key = new byte[] { 39, 29 };
        for (int i = 0, j = 0; i < m.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            m[i] ^= key[j];
        }
        new String(m, StandardCharsets.UTF_8);
        int level = LogConfig.level;
        // Repeated calls do nothing; circles are made visible first because each one is created
        // invisible.
        if (!running) {
            for (RippleChildView rippleChild : childViews) {
                rippleChild.setVisibility(VISIBLE);
            }
            animatorSet.start();
            running = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the endless animators once the view leaves its window and clears running, so a
        // later startRipple starts them again.
        if (animatorSet != null) {
            animatorSet.end();
            running = false;
        }
    }

    /**
     * Ripple子View，绘制一个圆
     */
    public class RippleChildView extends View {

        public RippleChildView(Context context) {
            super(context);
            // Stays hidden until startRipple shows it.
            setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The int division rounds down, so a 101 px side gives 50. With radius 40 and stroke 4
            // the view is 88 px wide, this value is 44, and the circle is drawn at 40 so the
            // stroke fits inside the view.
            float radius = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }

    /**
     * 设置Ripple颜色
     *
     * @param color 颜色
     */
    public void setRippleColor(@ColorInt int color) {
        rippleColor = color;
        // paint is shared by all circles, so each one uses the new color the next time it draws.
        paint.setColor(color);
    }

    /**
     * 设置Ripple半径
     *
     * @param pixel 像素
     */
    public void setRippleRadius(int pixel) {
        radius = pixel;
        // Built from the new radius plus the current strokeWidth; only RippleChildView children
        // get these params below.
        final LayoutParams rippleParams = new LayoutParams((int) (2 * (radius + strokeWidth)), (int) (2 * (radius + strokeWidth)));
        rippleParams.addRule(CENTER_IN_PARENT, -1);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof RippleChildView) {
                view.setLayoutParams(rippleParams);
            }
        }
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

}
