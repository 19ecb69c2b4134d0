/*
 * Detects a long press that starts inside any of excludeRects and, when the press fires, sends the
 * children a cancel so the gesture stops reaching them. dispatchTouchEvent arms longPressRunnable
 * on the handler at ACTION_DOWN and disarms it if a later event falls outside the rectangles
 * before it fires. It also records whether the gesture has ended. The runnable reads that flag and
 * the last event, and it sets longPressed once it has fired.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.crypto.ErrorReporter;

import java.util.ArrayList;

public class LongPressConstraintLayout extends ConstraintLayout {
    public static final int longPressDelay;
    /**
     * Screen-coordinate rectangles, compared with raw event positions. Null entries are skipped,
     * and an empty list means no long press is ever armed.
     */
    public ArrayList<Rect> excludeRects;
    public boolean longPressed;
    public boolean touchFinished;
    public MotionEvent lastEvent;
    public Handler handler;
    public Runnable longPressRunnable;

    static {
        // Fires 20 ms before the system long-press timeout when that timeout exceeds 20 ms, so 500
        // becomes 480. Shorter timeouts are used unchanged.
        longPressDelay = ViewConfiguration.getLongPressTimeout() > 20 ? ViewConfiguration.getLongPressTimeout() - 20 : ViewConfiguration.getLongPressTimeout();
    }

    public LongPressConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchFinished = true;
        this.excludeRects = new ArrayList<>();
        this.longPressRunnable = new Runnable() {
            public void run() {
                LongPressConstraintLayout.this.longPressed = true;
                // The cancel is sent only while a gesture is still under way. The copy from obtain
                // carries the last event's position, and calling super skips this class's own
                // bookkeeping.
                if (LongPressConstraintLayout.this.lastEvent != null && !LongPressConstraintLayout.this.touchFinished) {
                    MotionEvent event = MotionEvent.obtain(LongPressConstraintLayout.this.lastEvent);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    LongPressConstraintLayout.super.dispatchTouchEvent(event);
                }

            }
        };
        this.handler = ErrorReporter.getHandlerFor(context);
    }

    public LongPressConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.touchFinished = true;
        this.excludeRects = new ArrayList<>();
        this.longPressRunnable = new Runnable() {
            public void run() {
                LongPressConstraintLayout.this.longPressed = true;
                if (LongPressConstraintLayout.this.lastEvent != null && !LongPressConstraintLayout.this.touchFinished) {
                    MotionEvent event = MotionEvent.obtain(LongPressConstraintLayout.this.lastEvent);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    LongPressConstraintLayout.super.dispatchTouchEvent(event);
                }

            }
        };
        this.handler = ErrorReporter.getHandlerFor(context);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        this.lastEvent = event;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.longPressed = false;
            this.touchFinished = false;
            // Clearing any earlier post keeps at most one pending runnable per gesture.
            this.handler.removeCallbacks(this.longPressRunnable);
            if (this.isInsideExcludeRect(event)) {
                this.handler.postDelayed(this.longPressRunnable, (long)longPressDelay);
            }
        }
        else if (!this.longPressed && !this.isInsideExcludeRect(event)) {
            // A move or other event outside every rectangle before the timeout disarms the long
            // press. Once the press has fired, later events no longer cancel it.
            this.handler.removeCallbacks(this.longPressRunnable);
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_CANCEL) {
            // Marks the gesture as ended, so a runnable that fires afterwards sets longPressed
            // without dispatching a cancel.
            this.touchFinished = true;
        }

        return super.dispatchTouchEvent(event);
    }

    public final boolean isInsideExcludeRect(MotionEvent event) {
        int x = (int)event.getRawX();
        int y = (int)event.getRawY();
        boolean isInside = false;
        if (this.excludeRects.size() > 0) {
            for (int i = 0; i <= this.excludeRects.size() - 1; ++i) {
                Rect rect = this.excludeRects.get(i);
                isInside = rect != null && rect.contains(x, y);
                if (isInside) {
                    break;
                }
            }
        }

        return isInside;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
