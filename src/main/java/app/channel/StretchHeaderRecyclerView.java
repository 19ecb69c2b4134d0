/*
 * A RecyclerView that stretches a header view while the user drags downward and animates it back
 * to its default height on release or cancel. The header must implement HeaderResizeListener. Each
 * height change is written into its layout params and reported through onHeaderResize, along with
 * an extra offset that is a dimension resource when needSub is set and 0 otherwise. Touch handling
 * keeps the last raw Y between moves, with 0 meaning no reference yet, and clears it at the end of
 * each gesture.
 */
package app.channel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

public class StretchHeaderRecyclerView extends RecyclerView {
    /**
     * 0 means no earlier touch point; the first move then takes its own Y as the reference, which
     * gives a zero change.
     */
    public double lastRawY = 0;

    //当前拉伸view的高度
    public int lastHeaderHeight;
    public int headerHeight;//view的默认高度
    public View headerView = null;
    /**
     * When true, getSubHeight returns the dimension resource offset handed to resize listeners.
     */
    public boolean needSub;

    /**
     * 需要实现的接口，当头部view高度改变的时候，外界处理自己的一些view布局的动态调整
     */
    public interface HeaderResizeListener {
        void onHeaderResize(int width, int height, int subHeight);
    }

    public StretchHeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchHeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static int subHeightOf(StretchHeaderRecyclerView view) {
        return view.getSubHeight();
    }

    private int getSubHeight() {
        return needSub ? getContext().getResources().getDimensionPixelOffset(R.dimen.ch) : 0;
    }

    /**
     * 松开回弹
     */
    public final void animateHeaderToDefault() {
        // Does nothing unless a header is set and it implements the resize interface.
        if (headerView == null || !(headerView instanceof HeaderResizeListener)) {
            return;
        }
        int currentHeight = headerView.getLayoutParams().height;
        if (currentHeight != headerHeight) {
            // Animates from lastHeaderHeight, the height read after the last stretch, rather than
            // from currentHeight. Over 200 ms each frame writes the value into the params and
            // reports it to the header.
            ValueAnimator animator = ValueAnimator.ofInt(lastHeaderHeight, headerHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    headerView.getLayoutParams().height = (int) animation.getAnimatedValue();
                    ((HeaderResizeListener) headerView).onHeaderResize(headerView.getLayoutParams().width, headerView.getLayoutParams().height, getSubHeight());
                }
            });
            animator.setDuration(200);
            animator.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // The base class handles the event first so normal scrolling keeps working, and its result
        // is returned on every path.
        boolean res = super.onTouchEvent(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (headerView == null || !(headerView instanceof HeaderResizeListener)) {
                    return res;
                }
                if (this.headerHeight < 0) {
                    this.headerHeight = headerView.getHeight();
                }
                double currentRawY = ev.getRawY();
                if (lastRawY == 0) {
                    lastRawY = currentRawY;
                }
                // Example: a move from raw Y 500 to 530 gives a change of 30. The reference is
                // updated before any early return, so no change is counted twice.
                double yChange = currentRawY - lastRawY;
                lastRawY = currentRawY;
                if (yChange == 0) {
                    return res;
                }
                //第二项顶部已高于头部默认高度时不再拉伸
                LayoutManager lm = getLayoutManager();
                if (lm != null) {
                    // Position 1 is the first item after the header. With a default height of 300,
                    // an item top of 250 and a change of 30, the sum 280 is at most 300, so
                    // nothing stretches; a change of 60 gives 310 and stretching resumes.
                    View firstVisibleView = lm.findViewByPosition(1);
                    if (firstVisibleView != null) {
                        int firstVisibleViewTop = firstVisibleView.getTop();
                        if (firstVisibleViewTop < headerHeight && firstVisibleViewTop + yChange <= headerHeight) {
                            return res;
                        }
                    }
                }

                if (yChange == 0) {
                    return res;
                }
                // This local shadows the field, so this.headerHeight still holds the default
                // height.
                int headerHeight = headerView.getLayoutParams().height;
                if (headerView == null || !(headerView instanceof HeaderResizeListener)) {
                    return res;
                }
                // Only downward moves stretch; upward moves leave the header height unchanged
                // until release.
                if (yChange > 0) {
                    // The drag is damped to one third: a current height of 300 plus a 30-pixel
                    // move gives 310. The result never drops below the default height.
                    headerHeight = (int) (yChange / 3 + headerHeight);
                    if (headerHeight < this.headerHeight) {
                        headerHeight = this.headerHeight;
                    }
                    headerView.getLayoutParams().height = headerHeight;
                    ((HeaderResizeListener) headerView).onHeaderResize(headerView.getLayoutParams().width, headerHeight, getSubHeight());
                    // Remembered as the starting point for the spring-back animation in
                    // animateHeaderToDefault.
                    lastHeaderHeight = headerView.getHeight();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Both gesture ends spring the header back and clear the reference, so the next
                // gesture starts fresh.
                animateHeaderToDefault();
                lastRawY = 0;
                break;
            case MotionEvent.ACTION_UP:
                animateHeaderToDefault();
                lastRawY = 0;
                break;
        }
        return res;
    }

    /**
     * 本控件详细stretchview的实例
     */
    public void setHeaderView(View v) {
        // A null header also resets the default height to 0.
        this.headerView = v;
        if (v == null) {
            this.headerHeight = 0;
        } else {
            // Uses the params height when present, else the current height. A WRAP_CONTENT or
            // MATCH_PARENT header gives a negative value (-2 or -1), replaced by the measured
            // height on the first move.
            this.headerHeight = v.getLayoutParams() == null ? v.getHeight() : v.getLayoutParams().height;
        }
    }

    public void setNeedSub(boolean needSub) {
        this.needSub = needSub;
        requestLayout();
    }
}
