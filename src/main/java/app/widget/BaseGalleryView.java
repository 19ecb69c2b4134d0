package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.OverScroller;

/**
 * A vertical wheel: every adapter row is a child, stacked top to bottom and moved by dragging
 * or flinging; when the motion stops the wheel snaps the nearest row into the middle slot,
 * selects it and tells the listener. Each row's tag is its position. With scroll cycle on, the
 * rows wrap around, so after the last row comes the first again.
 * Only the vertical orientation (2) is laid out.
 */
public class BaseGalleryView extends WheelContainer<Adapter> {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    /** Rows shown when the height is wrap_content. */
    private static final int VISIBLE_ROWS = 3;

    private int orientation = VERTICAL;
    private int gravity = Gravity.CENTER_HORIZONTAL;
    private boolean scrollCycle;
    private boolean slotInCenter = true;
    private float unselectedAlpha = 1f;
    /** Distance scrolled from row 0 being in the middle, in pixels. */
    private float scrollOffset;
    private int defaultRowHeight;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private boolean dragging;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private int lastScrollerY;

    public BaseGalleryView(Context context) {
        this(context, null);
    }

    public BaseGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        defaultRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        setClickable(true);
    }

    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
        requestLayout();
    }

    public void setSlotInCenter(boolean slotInCenter) {
        this.slotInCenter = slotInCenter;
        requestLayout();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setUnselectedAlpha(float alpha) {
        this.unselectedAlpha = alpha;
        applyAlpha();
    }

    /** Called when the wheel has settled on a row. */
    public void onSnapped() {
    }

    /** The y of the middle slot, inside the padding. */
    public int getCenterOfGallery() {
        int inner = getHeight() - getPaddingTop() - getPaddingBottom();
        if (!slotInCenter) {
            return getPaddingTop() + rowHeight() / 2;
        }
        return getPaddingTop() + inner / 2;
    }

    @Override
    protected void onDataChanged() {
        removeAllViewsInLayout();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            View row = adapter.getView(i, null, this);
            LayoutParams params = row.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, defaultRowHeight);
            }
            row.setTag(i);
            addViewInLayout(row, i, params, true);
        }
        if (count == 0) {
            selectedPosition = INVALID_POSITION;
        } else if (selectedPosition >= count || selectedPosition < 0) {
            selectedPosition = 0;
        }
        scrollOffset = Math.max(selectedPosition, 0) * rowHeight();
        applyAlpha();
        requestLayout();
        invalidate();
    }

    @Override
    public void setSelectedPosition(int position, boolean animate) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int target = Math.max(0, Math.min(position, count - 1));
        if (animate && getHeight() > 0) {
            scroller.forceFinished(true);
            lastScrollerY = 0;
            scrollOffset = normalizedOffset();
            float distance = target * rowHeight() - scrollOffset;
            scroller.startScroll(0, 0, 0, Math.round(distance), 250);
            selectedPosition = target;
            applyAlpha();
            postInvalidateOnAnimation();
        } else {
            selectedPosition = target;
            scrollOffset = target * rowHeight();
            applyAlpha();
            requestLayout();
        }
    }

    private int rowHeight() {
        if (getChildCount() > 0) {
            View first = getChildAt(0);
            LayoutParams params = first.getLayoutParams();
            if (params != null && params.height > 0) {
                return params.height;
            }
            if (first.getMeasuredHeight() > 0) {
                return first.getMeasuredHeight();
            }
        }
        return defaultRowHeight;
    }

    private float totalHeight() {
        return getItemCount() * (float) rowHeight();
    }

    /** The offset brought into [0, total) when cycling, or clamped to the rows otherwise. */
    private float normalizedOffset() {
        float total = totalHeight();
        if (total <= 0) {
            return 0;
        }
        if (scrollCycle) {
            float wrapped = scrollOffset % total;
            return wrapped < 0 ? wrapped + total : wrapped;
        }
        return Math.max(0, Math.min(scrollOffset, total - rowHeight()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int row = rowHeight();
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : row * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = 0;
        }
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int childWidthSpec = params != null && params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : params != null && params.width == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(row, MeasureSpec.EXACTLY));
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = Math.max(width, child.getMeasuredWidth() + getPaddingLeft() + getPaddingRight());
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows();
    }

    private void layoutRows() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int row = rowHeight();
        float total = totalHeight();
        float offset = normalizedOffset();
        int center = getCenterOfGallery();
        int innerLeft = getPaddingLeft();
        int innerRight = getWidth() - getPaddingRight();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float distance = i * row - offset;
            if (scrollCycle) {
                if (distance > total / 2) {
                    distance -= total;
                } else if (distance < -total / 2) {
                    distance += total;
                }
            }
            int top = Math.round(center - row / 2f + distance);
            int width = child.getMeasuredWidth();
            int left;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                left = innerLeft;
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                left = innerRight - width;
            } else {
                left = innerLeft + (innerRight - innerLeft - width) / 2;
            }
            child.layout(left, top, left + width, top + row);
        }
    }

    private void applyAlpha() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == selectedPosition ? 1f : unselectedAlpha);
        }
    }

    private void scrollByPixels(float dy) {
        scrollOffset += dy;
        if (!scrollCycle) {
            scrollOffset = Math.max(0, Math.min(scrollOffset, totalHeight() - rowHeight()));
        }
        layoutRows();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getY();
            dragging = false;
            return !scroller.isFinished();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastTouchY) > touchSlop) {
            dragging = true;
            lastTouchY = event.getY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = lastTouchY - event.getY();
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    lastTouchY = event.getY();
                    scrollByPixels(dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                recycleTracker();
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, Math.round(-velocity), 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    postInvalidateOnAnimation();
                } else if (!dragging) {
                    // A tap on a row above or below the middle moves that row into the slot.
                    int tapped = Math.round((event.getY() - getCenterOfGallery()) / rowHeight());
                    scrollToRow(Math.round(normalizedOffset() / rowHeight()) + tapped);
                } else {
                    snap();
                }
                dragging = false;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                dragging = false;
                snap();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollByPixels(y - lastScrollerY);
            lastScrollerY = y;
            if (!scrollCycle && (scrollOffset <= 0 || scrollOffset >= totalHeight() - rowHeight())) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                snap();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void scrollToRow(int rowIndex) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        if (!scrollCycle) {
            rowIndex = Math.max(0, Math.min(rowIndex, count - 1));
        }
        float distance = rowIndex * (float) rowHeight() - normalizedOffset();
        scrollOffset = normalizedOffset();
        lastScrollerY = 0;
        scroller.forceFinished(true);
        if (Math.abs(distance) < 1f) {
            settle();
            return;
        }
        scroller.startScroll(0, 0, 0, Math.round(distance), 200);
        postInvalidateOnAnimation();
    }

    private void snap() {
        int row = rowHeight();
        float offset = normalizedOffset();
        int nearest = Math.round(offset / row);
        if (Math.abs(nearest * row - offset) < 1f) {
            settle();
        } else {
            scrollToRow(nearest);
        }
    }

    /** The wheel stopped exactly on a row: select it and tell the listener. */
    private void settle() {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int row = rowHeight();
        int index = Math.round(normalizedOffset() / row);
        index = ((index % count) + count) % count;
        scrollOffset = index * row;
        layoutRows();
        selectedPosition = index;
        applyAlpha();
        onSnapped();
        notifyWheelSelection();
    }
}
