/*
 * A RecyclerView that decides on each move whether its parent may take over the gesture. It keeps
 * the touch while it can still scroll horizontally in the drag direction, and otherwise lets the
 * parent intercept.
 */
package app.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalInterceptRecyclerView extends RecyclerView {

    public HorizontalInterceptRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalInterceptRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // The parent is blocked at first touch, so the gesture starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int disX = moveX - downX;
                // disX is measured from the down point, not the previous move. Example: down at
                // 100 and move to 140 gives canScrollHorizontally(-40); at the start edge that is
                // false, so the parent may intercept.
                getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(-disX));
                break;
            case MotionEvent.ACTION_UP:
                // The block is released when the gesture ends, whether by lifting or by cancel.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    public int downX;
    public int downY;
}
