/*
 * Lays out marquee content as a ConstraintLayout that owns a MarqueeManager and records whether it
 * has been laid out since it was last attached. Detaching from the window cancels each running
 * animator, clears the animator list and pending messages, removes every handler message and
 * callback, and marks the manager inactive.
 */
package com.lorvavan.audio.common.marquee;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class MarqueeContainer extends ConstraintLayout {
    public MarqueeManager manager = new MarqueeManager();

    public boolean laidOut = false;

    public MarqueeContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    public MarqueeContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reset so that checks on laidOut wait for the next onLayout after the view is reattached.
        laidOut = false;
        MarqueeManager manager = this.manager;
        int size = manager.animators.size();
        // The size is read once before the loop, so the list must not change while the animators
        // are being cancelled.
        for (int i = 0; i < size; i++) {
            Animator animator = manager.animators.get(i);
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
        manager.animators.clear();
        manager.pendingMessages.clear();
        // A null token removes every pending callback and message on the manager's handler.
        manager.handler.removeCallbacksAndMessages(null);
        manager.active = false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        laidOut = true;
    }

    public void setStyleAdapter(MarqueeAdapter adapter) {
        throw null;
    }

    public static abstract class MarqueeAdapter<T> {
    }
}
