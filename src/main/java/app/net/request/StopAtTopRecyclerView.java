/*
 * A RecyclerView that ends a fling as soon as it reaches the top, instead of letting the settle
 * run on. The check runs on each scroll callback before the normal handling.
 */
package app.net.request;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动到顶部时自动停止FLING
 */
public class StopAtTopRecyclerView extends RecyclerView {

    public StopAtTopRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StopAtTopRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // 查看上边是否还可以滚动
        int scrollState = getScrollState();
        // SETTLING means a fling or smooth scroll is in progress. Once no further upward scroll is
        // possible, stopScroll ends it so it does not linger at the top edge.
        if (scrollState == SCROLL_STATE_SETTLING && !canScrollVertically(-1)) {
            stopScroll();
        }

        super.onScrolled(dx, dy);
    }

}
