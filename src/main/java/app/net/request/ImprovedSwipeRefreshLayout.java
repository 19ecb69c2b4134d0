/*
 * A swipe-to-refresh container that decides whether a pull may start by checking a target view
 * named through a custom XML attribute. canChildScrollUp finds that view lazily by id and treats a
 * RecyclerView showing its first item at the top edge as not scrollable. refreshEnabled is a
 * separate switch that setEnabled ANDs with the requested state. Nested scrolling is refused.
 */
package app.net.request;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.channel.SwipeRefreshContainer;

/**
 * desc：添加attrs方便定位RecyclerView
 */
public class ImprovedSwipeRefreshLayout extends SwipeRefreshContainer {
    public View targetView;
    /**
     * Resource id from the first attribute of ImprovedSwipeLayoutAttrs. 0 when the attribute is
     * absent.
     */
    public int targetViewId;
    public boolean refreshEnabled = true;

    static {
        byte[] bs = {-97, 46};
        byte[] bs1 = {-43, 111};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }

    public ImprovedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // find out the target view to detect whether it is swipeable
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImprovedSwipeLayoutAttrs);
        targetViewId = ta.getResourceId(0, 0);
        // The target may not be found yet at construction time. canChildScrollUp retries the
        // lookup while the reference is null.
        targetView = findViewById(targetViewId);
        ta.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled refreshEnabled forces the layout off whatever the caller asks.
        // setRefreshEnable only stores the flag, so it takes effect at the next setEnabled call.
        super.setEnabled(refreshEnabled && enabled);
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshEnabled = enable;
    }

    @Override
    public boolean canChildScrollUp() {
        if (targetView == null) {
            targetView = findViewById(targetViewId);
        }

        if (targetView instanceof RecyclerView) {
            RecyclerView recyclerView = ((RecyclerView) targetView);
            if (recyclerView.getChildCount() > 0) {
                View firstChild = recyclerView.getChildAt(0);
                if (firstChild != null) {
                    // If adapter position 0 is the first child and its top is not above the
                    // padding, the list is at its very top. Returning false lets the
                    // pull-to-refresh start even before the general scroll check runs.
                    if (recyclerView.getChildAdapterPosition(firstChild) == 0) {
                        if (firstChild.getTop() >= recyclerView.getPaddingTop()) {
                            return false;
                        }
                    }
                }
            }
        }
        // In every other case, including a non-RecyclerView target, the answer is whether the view
        // can scroll upward.
        return ViewCompat.canScrollVertically(targetView, -1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Refusing nested scroll means nested-scroll callbacks never start from a child through
        // this layout.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
