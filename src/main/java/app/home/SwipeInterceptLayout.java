/*
 * Decides which view owns a touch gesture, this pull-to-refresh layout or its parent. Each gesture
 * starts with the parent blocked from intercepting. A horizontal move hands control back to the
 * parent, while a vertical move locks the gesture to this layout until it ends. Every event is
 * still passed on to SwipeRefreshLayout after that decision.
 */
package app.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeInterceptLayout extends SwipeRefreshLayout {

    public int downX = 0;
    public int downY = 0;
    public boolean intercepting;

    public SwipeInterceptLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction())
        {
            // 按下
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                //请求父控件不要拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            // 移动
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // Example: down at (100,100) and a move to (160,120) gives 60 > 20, so the parent
                // may intercept unless an earlier vertical move set intercepting; equal distances
                // count as vertical.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    if (!intercepting) {
                        //父控件拦截
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                else {
                    intercepting = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                 getParent().requestDisallowInterceptTouchEvent(false); //父控件拦截
                // Clearing the lock on cancel and on up lets the next gesture decide its direction
                // afresh.
                intercepting = false;
                break;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false); //父控件拦截
                intercepting = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }




}
