/*
 * FrameLayout version of the same long-press handling. A touch that goes down inside one of
 * excludeRects starts a timer on the handler, and events that land outside those rectangles before
 * it fires stop it. When the timer fires, the children get a synthetic ACTION_CANCEL built from
 * the last event. The touch handlers share longPressed, touchFinished and lastEvent with
 * longPressRunnable, while onTouchEvent and onInterceptTouchEvent just defer to FrameLayout.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.crypto.ErrorReporter;

import java.util.ArrayList;

public class LongPressFrameLayout extends FrameLayout {
    public static final int longPressDelay;
    public ArrayList<Rect> excludeRects;
    public boolean longPressed;
    public boolean touchFinished;
    public MotionEvent lastEvent;
    public Handler handler;
    public Runnable longPressRunnable;

    static {
        // A 500 ms timeout yields 480 ms. A timeout of 20 ms or less is kept as is.
        longPressDelay = ViewConfiguration.getLongPressTimeout() > 20 ? ViewConfiguration.getLongPressTimeout() - 20 : ViewConfiguration.getLongPressTimeout();
    }

    public LongPressFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchFinished = true;
        this.excludeRects = new ArrayList<>();
        this.longPressRunnable = new Runnable() {
            public void run() {
                // Set before the check below, so longPressed turns true even when the gesture has
                // already ended.
                LongPressFrameLayout.this.longPressed = true;
                if (LongPressFrameLayout.this.lastEvent != null && !LongPressFrameLayout.this.touchFinished) {
                    MotionEvent event = MotionEvent.obtain(LongPressFrameLayout.this.lastEvent);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    // Dispatching through super bypasses this class's override, so lastEvent and
                    // the pending-callback state stay as they were.
                    LongPressFrameLayout.super.dispatchTouchEvent(event);
                }

            }
        };
        this.handler = ErrorReporter.getHandlerFor(context);
    }

    public LongPressFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.touchFinished = true;
        this.excludeRects = new ArrayList<>();
        this.longPressRunnable = new Runnable() {
            public void run() {
                LongPressFrameLayout.this.longPressed = true;
                if (LongPressFrameLayout.this.lastEvent != null && !LongPressFrameLayout.this.touchFinished) {
                    MotionEvent event = MotionEvent.obtain(LongPressFrameLayout.this.lastEvent);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    LongPressFrameLayout.super.dispatchTouchEvent(event);
                }

            }
        };
        this.handler = ErrorReporter.getHandlerFor(context);
    }

    public final boolean isInsideExcludeRect(MotionEvent event) {
        // Raw coordinates are screen-relative, so excludeRects must be given in screen
        // coordinates, not in this layout's own coordinates.
        int x = (int)event.getRawX();
        int y = (int)event.getRawY();
        boolean isInside = false;
        if (this.excludeRects.size() > 0) {
            for (int i = 0; i <= this.excludeRects.size() - 1; ++i) {
                Rect rect = this.excludeRects.get(i);
                // Stops at the first non-null rectangle that holds the point. An empty list, or
                // one with only null entries, yields false.
                isInside = rect != null && rect.contains(x, y);
                if (isInside) {
                    break;
                }
            }
        }

        return isInside;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        this.lastEvent = event;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.longPressed = false;
            this.touchFinished = false;
            this.handler.removeCallbacks(this.longPressRunnable);
            // Only a down inside a rectangle arms the timer. A down elsewhere leaves nothing
            // pending, because the line above removed any earlier post.
            if (this.isInsideExcludeRect(event)) {
                this.handler.postDelayed(this.longPressRunnable, (long)longPressDelay);
            }
        }
        else if (!this.longPressed && !this.isInsideExcludeRect(event)) {
            // Events that fall outside every rectangle before the long press fires cancel it.
            // Events inside the rectangles keep it pending.
            this.handler.removeCallbacks(this.longPressRunnable);
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_CANCEL) {
            // ACTION_OUTSIDE also counts as an end, so a runnable that fires later will not send a
            // cancel.
            this.touchFinished = true;
        }

        return super.dispatchTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }
}
