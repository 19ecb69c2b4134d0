/*
 * Moves a child view along a straight path as the AppBarLayout it depends on scrolls, and hides
 * the child once the bar has scrolled past the end point. As the bar's offset grows, the child's Y
 * runs from the start Y toward the end Y, and its X is interpolated in step. A listener hears
 * while the child is in range and after it has gone past. The start and end positions must be set
 * through setAnimPosition or the single setters before the bar moves, since all default to 0.
 */
package com.lorvavan.user.account.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 处理动画
 */
public class TitleAnimBehavior extends BaseBehavior {
    /**
     * Positions are in the parent's coordinates, the same space setX and setY use.
     */
    private float mStartPositionX;
    private float mStartPositionY;
    private float mEndPositionX;
    private float mEndPositionY;

    private float mStartWidth;
    private float mEndWidth;

    private float mDependencyHeight = 0;

    private OnScrollChangeListener mListener;

    public TitleAnimBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes) {
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    /**
     * 处理滑动和触摸
     */
    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return super.onTouchEvent(parent, child, ev);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
                                   @NonNull View child, @NonNull View dependency) {
        mDependencyHeight = dependency.getMeasuredHeight();
        // Only an AppBarLayout sibling makes CoordinatorLayout call onDependentViewChanged for
        // this child.
        return dependency instanceof AppBarLayout;
    }

    /**
     * child跟随dependency滑动
     */
    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, View dependency) {
        // The bar's Y is 0 when fully shown and goes negative as it scrolls up, so its absolute
        // value is how far the bar has moved.
        float curY = dependency.getY();
        float y = mStartPositionY - Math.abs(curY);
        if (child instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) child;
            for (int i = 0, len = vg.getChildCount(); i < len; i++) {
            }
        }
        // 处理滑动
        if (y >= mEndPositionY) {
            if (null != mListener) {
                // Called on every change while the child is in range, not only when it first
                // reappears.
                mListener.onStartScroll();
            }
            child.setVisibility(View.VISIBLE);
            // Exact equality holds only when the bar sits at Y 0, and then the width is reset to
            // wrap content (-2).
            if (y == mStartPositionY) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                lp.width = -2;
                child.setLayoutParams(lp);
            }
            child.setY(y);
            // percent is 1 at the start Y and 0 at the end Y, so y 280 gives (280-100)/(400-100) =
            // 0.6; the start and end Y must differ, or the result is not a finite number.
            float percent = (y - mEndPositionY) / (mStartPositionY - mEndPositionY);
            // X moves by (1 - percent) of the horizontal span, so the example gives 20 + 0.4 * 180
            // = 92.
            float x = mStartPositionX + (1 - percent) * (mEndPositionX - mStartPositionX);
            child.setX(x);
        } else {
            if (null != mListener) {
                // Passes the end width stored by setAnimPosition, and is called on every change
                // while the child is past the end point.
                mListener.onStopScroll(mEndWidth);
            }
            child.setVisibility(View.INVISIBLE);
        }
        // Returning true tells CoordinatorLayout that the child's position may have changed.
        return true;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    /**
     * 根据下拉距离计算透明度
     * @param currentY 当前y
     * @return 透明度
     */
    private float calcAlpha(float currentY) {
        float alpha = (currentY - mStartPositionY) / (mEndPositionY - mStartPositionY);
        alpha = alpha * -1 + 1;
        if (alpha <= 0) {
            alpha = 0;
        } else if (alpha >= 1) {
            alpha = 1;
        }
        return alpha;
    }

    public void setStartAnimPositionX(float x) {
        mStartPositionX = x;
    }

    public void setEndAnimPositionX(float x) {
        mEndPositionX = x;
    }

    public void setStartAnimPositionY(float y) {
        mStartPositionY = y;
    }

    public void setEndAnimPositionY(float y) {
        mEndPositionY = y;
    }

    /**
     * Mind the argument order: endWidth comes before startWidth.
     */
    public void setAnimPosition(float startX, float startY, float endX, float endY,
                               float endWidth, float startWidth) {
        mStartPositionX = startX;
        mStartPositionY = startY;
        mEndPositionX = endX;
        mEndPositionY = endY;
        mEndWidth = endWidth;
        mStartWidth = startWidth;
    }

    /**
     * onStartScroll fires while the child is within range, and onStopScroll fires once it has gone
     * past the end.
     */
    public interface OnScrollChangeListener {
        void onStartScroll();
        void onStopScroll(float endWidth);
    }
}
