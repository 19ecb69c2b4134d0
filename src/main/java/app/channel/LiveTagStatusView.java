/*
 * Draws three rounded bars whose heights rise and fall in a loop. onSizeChanged places the bars
 * from the view size. A static handler then moves each bar's top edge by 2 pixels every 60 ms and
 * redraws. The attach, detach and visibility callbacks start or stop that message loop, and the
 * handler holds the view only weakly while sharing its rects and directions arrays. The bar color
 * comes from a styled attribute, with a built-in fallback.
 */
package app.channel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.app.live.R;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public class LiveTagStatusView extends View {

    public float barWidth;
    public float barHeight;
    // 视图高度
    public float viewHeight;
    // 视图宽度
    public int viewWidth;
    // 画笔
    public Paint paint;
    // 3条线的位置信息
    public RectF[] rects;
    // 每条线的方向：1 向上，2 向下
    public int[] directions;
    // 3条线中点
    public float centerX;
    // 防止使用内部类、内部匿名类出现内存泄漏handler。
    public static class AnimationHandler extends Handler {

        /**
         * A weak reference lets a still-queued tick outlive the view without keeping it in memory;
         * a cleared reference ends the loop.
         */
        public WeakReference<LiveTagStatusView> viewRef;

        public AnimationHandler(LiveTagStatusView view) {
            // The no-argument Handler binds to the looper of the creating thread, so ticks run on
            // the thread that builds the view.
            super();
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null)  {
                return;
            }
            LiveTagStatusView view = viewRef.get();
            if (view == null) {
                return;
            }

            // A top at 0 or less turns the bar downward (2), and a top at or past viewHeight -
            // barHeight turns it upward (1). With h = 100, barHeight is 10.5, so a top bounces
            // between 0 and 89.5 in steps of 2, which is about 45 ticks or roughly 2.7 s per
            // sweep.
            for (int i = 0; i < view.rects.length; i++) {
                if (view.rects[i].top <= 0 && view.directions[i] != 2) {
                    view.directions[i] = 2;
                } else if (view.rects[i].top >= view.viewHeight - view.barHeight && view.directions[i] != 1) {
                    view.directions[i] = 1;
                }
                if (view.directions[i] == 1) {
                    // Only top changes and bottom stays at the view's bottom, so direction 1
                    // lengthens the bar and 2 shortens it.
                    view.rects[i].set(view.rects[i].left, view.rects[i].top - 2, view.rects[i].right, view.rects[i].bottom);
                } else {
                    view.rects[i].set(view.rects[i].left, view.rects[i].top + 2, view.rects[i].right, view.rects[i].bottom);
                }
            }
            // postInvalidate queues onDraw; the next tick is sent only while the view still has
            // its handler, which keeps one chain of 768 messages going.
            view.postInvalidate();
            if (view.animHandler != null) {
                view.animHandler.sendEmptyMessageDelayed(768, 60);
            }
        }
    }


    public AnimationHandler animHandler;

    public LiveTagStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run right after super(), so topRect and middleRect already exist here
        // even though they are declared below.
        rects = new RectF[] {topRect, middleRect, new RectF()};
        animHandler = new AnimationHandler(this);
        // Starting directions: the left bar grows, the middle and right bars shrink.
        directions = new int[] {1, 2, 2};
        initAttributes(context, attrs);
    }

    public LiveTagStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rects = new RectF[] {topRect, middleRect, new RectF()};
        animHandler = new AnimationHandler(this);
        directions = new int[] {1, 2, 2};
        initAttributes(context, attrs);
    }

    public RectF topRect = new RectF();
    public RectF middleRect = new RectF();

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.liveTagStatus);
        byte[] colorBytes = {(byte) 0xb5, (byte) 0xf5, (byte) 0xd0, (byte) 0x83, (byte) 0xa6, (byte) 0xf5, (byte) 0xd3, (byte) 0xf5, (byte) 0xd0};
        byte[] key = {(byte) 0x96, (byte) 0xb3};
        for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            colorBytes[i] ^= key[k];
        }
        // Index 0 of the styled attributes gives the bar color; Color.parseColor turns the
        // built-in string into the fallback and throws IllegalArgumentException for a string it
        // cannot parse.
        int color = array.getColor(0, Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
        array.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animHandler != null) {
            // Pending ticks are cleared first so reattaching does not leave two loops queued; the
            // loop restarts only if the view is visible.
            animHandler.removeMessages(768);
            if (getVisibility() == View.VISIBLE && !animHandler.hasMessages(768)) {
                animHandler.sendEmptyMessage(768);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animHandler != null) {
            // Removing queued ticks stops the loop, since each tick schedules the next.
            animHandler.removeMessages(768);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < rects.length; i++) {
            // Corner radius is 15 pixels on both axes.
            canvas.drawRoundRect(rects[i], 15, 15, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Each bar is a fifth of the width plus 0.5 pixel, and barHeight is a tenth of the height
        // plus 0.5. For example, w = 50 and h = 100 give barWidth 10.5, barHeight 10.5 and centerX
        // 25.
        barWidth = w * 1.0f / 5 + 0.5f;
        barHeight = h * 1.0f / 10 + 0.5f;
        viewHeight = h;
        centerX = viewWidth * 1.0f / 2;
        // All bars end at the bottom: the left one starts one bar height tall, the middle one half
        // the view, and the right one full height.
        rects[0].set(0, viewHeight - barHeight, barWidth, viewHeight);
        rects[1].set(centerX - barWidth / 2, viewHeight / 2, centerX + barWidth / 2, viewHeight);
        rects[2].set(viewWidth - barWidth, 0, viewWidth, viewHeight);
        // Starts the loop once a size is known, if no tick is already queued.
        if (animHandler != null && !animHandler.hasMessages(768)) {
            animHandler.sendEmptyMessage(768);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animHandler != null) {
            animHandler.removeMessages(768);
            // Follows the same restart rule as attaching: clear first, then resume only when
            // visible, so a hidden view stops animating.
            if (visibility == View.VISIBLE && !animHandler.hasMessages(768)) {
                animHandler.sendEmptyMessage(768);
            }
        }
    }
}
