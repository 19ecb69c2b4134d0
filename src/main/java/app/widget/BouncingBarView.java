/*
 * Animates three rounded bars that slide vertically inside the view, each moving its top edge
 * while its bottom stays pinned. onSizeChanged lays out the bars from the current size, and a
 * static Handler subclass holding a weak reference advances them every 60 ms and requests a
 * redraw; onDraw just paints the shared rects. The attach, detach, visibility and size callbacks
 * start or clear the pending tick message, so the loop runs only while the view is attached and
 * visible. The handler changes the view's public rects and directions arrays directly, indexing
 * both by the same position, so they must stay the same length.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public class BouncingBarView extends View {

    /**
     * The three bars in draw order; the first two slots are the firstRect and secondRect objects
     * themselves, so changing either field object shows up here.
     */
    public RectF[] rects;
    public int width;
    public float stripeWidth, stripeHeight;
    public Paint paint;
    public RectF firstRect = new RectF(),
            secondRect = new RectF();
    public float halfWidth, height;
    public AnimHandler handler;

    /**
     * Direction per bar, indexed like rects: BOTTOM_TOP moves the top edge up and TOP_BOTTOM moves
     * it down.
     */
    public int[] directions;

    public BouncingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rects = new RectF[]{firstRect, secondRect, new RectF()};
        handler = new AnimHandler(this);
        directions = new int[]{BOTTOM_TOP, TOP_BOTTOM, TOP_BOTTOM};
        initPaint();
    }

    public BouncingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rects = new RectF[]{firstRect, secondRect, new RectF()};
        handler = new AnimHandler(this);
        directions = new int[]{BOTTOM_TOP, TOP_BOTTOM, TOP_BOTTOM};
        initPaint();
    }

    public final void initPaint() {
        // Decode the paint colour string
        byte[] colorBytes = {};
        byte[] key = {15, 38};
        // XORs each byte with the key, wrapping k back to 0 when it passes the key's end so the
        // key repeats across the input; the result is then parsed as a colour string.
        for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            colorBytes[i] ^= key[k];
        }
        int color = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null) {
            handler.removeMessages(MSG);
            if (getVisibility() == VISIBLE &&
                    !handler.hasMessages(MSG)) {
                handler.sendEmptyMessage(MSG);
            }
        }
    }

    /**
     * Stops the loop so no ticks run for a view that is no longer in a window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeMessages(MSG);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < rects.length; i++) {
            canvas.drawRoundRect(rects[i], 15f, 15f, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        halfWidth = w * 1f / 2;
        // Bars are a fifth of the width and a tenth of the height, plus 0.5; for example w=100 and
        // h=500 give stripeWidth 20.5 and stripeHeight 50.5.
        stripeWidth = w * 1f / 5 + 0.5f;
        stripeHeight = h * 1f / 10 + 0.5f;
        height = h;

        // The left bar starts one stripe high at the bottom; for h=500 its top of 449.5 already
        // equals the lower turning point, so it heads upward.
        rects[0].set(
                0,
                h - stripeHeight,
                stripeWidth,
                h);
        // The middle bar is centred (39.75 to 60.25 for w=100) and starts with its top at
        // mid-height, moving down.
        rects[1].set(
                halfWidth - stripeWidth / 2,
                h / 2f,
                halfWidth + stripeWidth / 2,
                h);
        // The right bar starts at full height with its top at 0, the upper turning point, so it
        // moves down.
        rects[2].set(
                width - stripeWidth,
                0,
                width,
                h);

        // Starts the loop once the bars have geometry, unless a tick is already pending, so a
        // resize doesn't queue a second loop and double the speed.
        if (handler != null && !handler.hasMessages(MSG)) {
            handler.sendEmptyMessage(MSG);
        }
    }

    /**
     * Clears any pending tick and restarts only when the new visibility is VISIBLE, so hidden
     * views stop animating.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (handler != null) {
            handler.removeMessages(MSG);
            if (visibility == VISIBLE &&
                    !handler.hasMessages(MSG)) {
                handler.sendEmptyMessage(MSG);
            }
        }
    }


    private static final int BOTTOM_TOP = 1;
    private static final int TOP_BOTTOM = 2;
    private static final int MSG = 0x300;

    /**
     * Static and holding a WeakReference, so queued messages don't keep a detached view alive; the
     * no-argument Handler constructor binds to the looper of the thread that constructs the view.
     */
    public static class AnimHandler extends Handler {

        public WeakReference<BouncingBarView> viewRef;

        public AnimHandler(BouncingBarView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) return;
            BouncingBarView view = viewRef.get();
            if (view == null) return;

            // Each tick moves a bar's top by 2 px; at 60 ms per tick that is about 33 px per
            // second.
            for (int i = 0; i < view.rects.length; i++) {
                // Turns a bar downward once its top reaches 0 and upward once its top reaches
                // height minus stripeHeight, so the top edge bounces between those limits; with
                // h=500 the middle bar's top goes 250, 252, ... 450 and then reverses.
                if (view.rects[i].top <= 0 && view.directions[i] != TOP_BOTTOM) {
                    view.directions[i] = TOP_BOTTOM;
                } else if (view.rects[i].top >= view.height - view.stripeHeight) {
                    if (view.directions[i] != BOTTOM_TOP) {
                        view.directions[i] = BOTTOM_TOP;
                    }
                }
                if (view.directions[i] == BOTTOM_TOP) {
                    view.rects[i].set(view.rects[i].left,
                            view.rects[i].top - 2,
                            view.rects[i].right,
                            view.rects[i].bottom);
                } else {
                    view.rects[i].set(view.rects[i].left,
                            view.rects[i].top + 2,
                            view.rects[i].right,
                            view.rects[i].bottom);
                }
            }

            // postInvalidate makes onDraw run again with the updated rects.
            view.postInvalidate();

            if (view.handler != null) {
                // Reschedules itself to form the loop; the lifecycle callbacks remove this message
                // to stop it.
                view.handler.sendEmptyMessageDelayed(MSG, 60);
            }
        }
    }

}
