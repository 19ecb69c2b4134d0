package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.model7.IntRange2;
import fling.FlingGestureListener;
import fling.SmoothScrollTask;

/**
 * A wheel picker: a vertical list of values scrolled by drag and fling that settles on one
 * centred item. {@link #offset} is the scroll in pixels from the item at {@link #itemOffset};
 * {@link #itemSize} is one row's height. The fling and settle animations (FlingScrollTask,
 * SmoothScrollTask) run on {@link #scheduler} and redraw through {@link #handler}
 * (ViewMessageHandler: 1000 redraw, 2000 fling ended, 3000 settled).
 */
public class FlingView extends View {

    public enum ACTION {
        /** A tap on a row. */
        CLICK,
        /** A fling ended. */
        FLING,
        /** A drag ended. */
        DAGGLE
    }

    /** Hears the settled item. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /** Rows shown at once; odd, so one is in the middle. */
    public static final int VISIBLE_ITEMS = 7;

    public final ViewMessageHandler handler = new ViewMessageHandler(this);
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> scheduledTask;
    public GestureDetector gestureDetector;

    public IntRange2 adapter;
    public OnItemSelectedListener target;
    /** Scroll in pixels from the item at {@link #itemOffset}. */
    public float offset;
    /** The item selected when the scroll is 0. */
    public int itemOffset;
    public float itemSize;
    public boolean looping;

    public Paint textPaint;
    public Paint centerPaint;
    public Paint linePaint;
    public float lastY;
    public float downY;
    public long downTime;

    public FlingView(Context context) {
        this(context, null);
    }

    public FlingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        itemSize = textSize * 2.4f;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFA8A8A8);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextSize(textSize * 1.1f);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.LTGRAY);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(IntRange2 adapter) {
        this.adapter = adapter;
        offset = 0;
        itemOffset = 0;
        requestLayout();
        invalidate();
    }

    public IntRange2 getAdapter() {
        return adapter;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.size() : 0;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.target = listener;
    }

    /** Selects index without animation. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        itemOffset = Math.max(0, Math.min(index, count - 1));
        offset = 0;
        invalidate();
    }

    /** The item in the middle. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = itemOffset + Math.round(offset / itemSize);
        if (looping) {
            index %= count;
            if (index < 0) {
                index += count;
            }
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        return index;
    }

    /** Tells the listener which item the wheel settled on. */
    public void onItemSelected() {
        if (target != null) {
            target.onItemSelected(getCurrentItem());
        }
    }

    /** Stops a running fling or settle. */
    public void refresh() {
        if (scheduledTask != null && !scheduledTask.isCancelled()) {
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
    }

    /** Settles on the nearest row after a fling, drag or tap. */
    public void handleAction(ACTION action) {
        refresh();
        int distance;
        if (action == ACTION.FLING || action == ACTION.DAGGLE) {
            float rest = ((offset % itemSize) + itemSize) % itemSize;
            distance = (int) (rest > itemSize / 2f ? itemSize - rest : -rest);
        } else {
            // A tap: move the tapped row to the middle.
            int rows = (int) ((downY - getHeight() / 2f + itemSize / 2f) / itemSize);
            if (downY < getHeight() / 2f - itemSize / 2f) {
                rows -= 1;
            }
            float rest = ((offset % itemSize) + itemSize) % itemSize;
            distance = (int) (rows * itemSize - rest);
        }
        scheduledTask = scheduler.scheduleWithFixedDelay(new SmoothScrollTask(this, distance), 0, 10,
                TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemSize * VISIBLE_ITEMS);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemSize / 2f, getWidth(), centerY - itemSize / 2f, linePaint);
        canvas.drawLine(0, centerY + itemSize / 2f, getWidth(), centerY + itemSize / 2f, linePaint);
        if (count == 0) {
            return;
        }
        int steps = (int) Math.floor(offset / itemSize);
        float rest = offset - steps * itemSize;
        int first = itemOffset + steps - VISIBLE_ITEMS / 2 - 1;
        for (int row = 0; row <= VISIBLE_ITEMS + 1; row++) {
            int index = first + row;
            if (looping) {
                index %= count;
                if (index < 0) {
                    index += count;
                }
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + (row - VISIBLE_ITEMS / 2 - 1) * itemSize - rest;
            Paint paint = Math.abs(rowCenter - centerY) < itemSize / 2f ? centerPaint : textPaint;
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(adapter.get(index)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                refresh();
                lastY = event.getRawY();
                downY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                offset += dy;
                if (!looping) {
                    float top = -itemOffset * itemSize;
                    float bottom = (getItemsCount() - 1 - itemOffset) * itemSize;
                    offset = Math.max(top, Math.min(offset, bottom));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    boolean tap = System.currentTimeMillis() - downTime < 120
                            && Math.abs(event.getY() - downY) < itemSize / 4f;
                    handleAction(tap ? ACTION.CLICK : ACTION.DAGGLE);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        refresh();
        super.onDetachedFromWindow();
    }
}
