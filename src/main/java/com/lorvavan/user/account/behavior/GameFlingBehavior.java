/*
 * Records the vertical velocity of the latest fling that the app bar's touch interception sees.
 * When a nested scroll fling starts, it uses that velocity to fix the fling's direction, then
 * expands or collapses an AppBarLayout found in an enclosing CoordinatorLayout.
 * onInterceptTouchEvent feeds each intercepted event to the GestureDetector, whose onFling stores
 * mVelocityY, and onNestedPreFling later reads that field. The outer CoordinatorLayout and its
 * AppBarLayout are looked up lazily and cached in fields, so once the first fling finds them they
 * stay fixed for the life of this behavior.
 */
package com.lorvavan.user.account.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class GameFlingBehavior extends AppBarLayout.Behavior {
    private CoordinatorLayout mParentCoordinatorLayout;
    private CoordinatorLayout.Behavior mParentBehavior;
    private AppBarLayout mParentAppBarLayout;

    /**
     * Last fling velocity from the detector, in pixels per second, positive when the finger moves
     * down; it starts at 0 and keeps its value across gestures until the next detected fling.
     */
    private float mVelocityY; // 检测后 修正值为 flingY

    /**
     * Only onFling does any work; every other callback returns false and leaves the event alone.
     */
    public GestureDetector detector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) { }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) { }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The value is overwritten rather than accumulated, so only the most recent fling's
            // direction counts in onNestedPreFling.
            mVelocityY = velocityY; // 检测后 修正值为 flingY
            return false;
        }
    });

    public GameFlingBehavior() {
        super();
    }

    public GameFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks upward from the parent of the given CoordinatorLayout, so it finds an enclosing
     * CoordinatorLayout rather than the one passed in; if none exists the field stays null and the
     * walk repeats on every call.
     */
    private void ensureParentCoordinatorLayout(CoordinatorLayout child) {
        if (mParentCoordinatorLayout != null) {
            return;
        }
        ViewParent parent = child.getParent();
        while(null != parent) {
            if(parent instanceof CoordinatorLayout) {
                mParentCoordinatorLayout = (CoordinatorLayout) parent;
                break;
            }
            parent = parent.getParent();
        }
    }

    /**
     * Takes the first direct child of the cached outer CoordinatorLayout that is an AppBarLayout;
     * does nothing while that layout is still unknown, and stays null if no such child exists.
     */
    private void ensureParentAppBarLayout() {
        if (mParentAppBarLayout != null) {
            return;
        }
        if(null != mParentCoordinatorLayout) {
            int childCount = mParentCoordinatorLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = mParentCoordinatorLayout.getChildAt(i);
                if (childView != null && childView instanceof AppBarLayout) {
                    mParentAppBarLayout = (AppBarLayout) childView;
                    break;
                }
            }
        }
    }

    private void ensureParentBehavior() {
        if (mParentBehavior != null) {
            return;
        }
        if(null != mParentAppBarLayout) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mParentAppBarLayout.getLayoutParams();
            if(null != lp) {
                mParentBehavior = lp.getBehavior();
            }
        }
    }

    /**
     * child滑动-》父类没有拦截-》AppBarLayout.Behavior.onInterceptTouchEvent
     * 快速滑动一下，如果传动距离大于 touchSlop，则向后面传递 fling()
     *
     * 如果向上滑动：
     *   mVelocityY < 0 向内容滑动"-"
     *   velocityY > 0 滑动到头"-"
     *   向内容
     * 如果向下滑动：
     *   mVelocityY < 0 活动到头"+"
     *   velocityY > 0 向内容"+"
     *   向头部
     * 综上：如果滑动方向不一致：则 乘以-1
     * @param ev    在这获取ev 并传给 detector
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // The detector sees only the events that reach interception, so a fling it cannot
        // recognise from them leaves mVelocityY holding a value from an earlier gesture.
        if(null != detector) {
            detector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * 滑动中
     */
    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout,
                                 @NonNull AppBarLayout child, @NonNull View target,
                                 float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    /**
     * 设置滑动
     */
    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                                    @NonNull View target, float velocityX, float velocityY) {
        // flingY keeps the magnitude of the nested velocity but takes the sign of mVelocityY, with
        // 0 counted as positive; for example mVelocityY -1200 with velocityY 800 gives flingY
        // -800, and mVelocityY 300 with velocityY -700 gives 700.
        float flingY = velocityY;
        if(mVelocityY < 0) {
            if(velocityY > 0) {
                flingY = velocityY * -1;
            }
        }  else {
            if(velocityY < 0) {
                flingY = velocityY * -1;
            }
        }

        // The lookups must run in this order because the app bar search reads the
        // CoordinatorLayout found by the first one.
        ensureParentCoordinatorLayout(coordinatorLayout);
        ensureParentAppBarLayout();
        // Flings of magnitude 500 or less leave the bar unchanged; -800 (finger moving up)
        // collapses it and 700 (finger moving down) expands it.
        if (flingY < -500) {
            if (null != mParentAppBarLayout) {
                mParentAppBarLayout.setExpanded(false);
            }
        } else if (flingY > 500) {
            if (null != mParentAppBarLayout) {
                mParentAppBarLayout.setExpanded(true);
            }
        }
        // The super call runs in every case, so the default fling handling and its return value
        // are unaffected by the expand or collapse above.
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }
}
