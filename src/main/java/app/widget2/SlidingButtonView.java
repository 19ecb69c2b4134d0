/*
 * Horizontally scrolling row that snaps open or shut to reveal a side part when the finger lifts.
 * onMeasure finds the content view once, onLayout reads its width as menuWidth and scrolls to the
 * closed position, and onTouchEvent snaps to fully open or closed by a half-width rule, mirrored
 * for right-to-left layouts. The listener must be a MsgAdapter, which records the open row and
 * closes other rows when a new touch starts, so setSlidingButtonListener has to be called before
 * any touch.
 */
package app.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.util3.DeviceLocale;

import com.lorvavan.letter.view.adapter.MsgAdapter;
import com.lorvavan.live.R;

public class SlidingButtonView extends HorizontalScrollView {

    /**
     * Set in onMeasure and read in onLayout, which relies on measure running before layout.
     */
    public View contentView = null;
    public boolean isOpen = false;
    /**
     * Makes findViewById run only on the first measure.
     */
    public boolean measured = false;
    public SlidingButtonListener listener = null;
    /**
     * Width in pixels, refreshed on each layout; scroll offsets 0 and menuWidth are the two rest
     * positions.
     */
    public int menuWidth;

    public interface SlidingButtonListener {
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.menuWidth = contentView.getWidth();
        if (DeviceLocale.isRtl()) {
            // In right-to-left layouts the closed position is menuWidth and 0 is open; each layout
            // pass returns the row to closed.
            scrollTo(menuWidth, 0);
        } else {
            scrollTo(0, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measured) {
            contentView = findViewById(R.id.dcq);
            measured = true;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!DeviceLocale.isRtl()) {
                    // With menuWidth 200, a release at scrollX 100 or more opens and 99 or less
                    // closes.
                    if (getScrollX() >= (menuWidth / 2)) {
                        smoothScrollTo(menuWidth, 0);
                        isOpen = true;
                        ((MsgAdapter) listener).openItem = this;
                    } else {
                        smoothScrollTo(0, 0);
                        isOpen = false;
                    }
                } else {
                    // Mirrored rule: with menuWidth 200, scrollX up to 100 opens by scrolling to
                    // 0, and above 100 closes.
                    if (getScrollX() <= (menuWidth / 2)) {
                        smoothScrollTo(0, 0);
                        isOpen = true;
                        ((MsgAdapter) listener).openItem = this;
                    } else {
                        smoothScrollTo(menuWidth, 0);
                        isOpen = false;
                    }
                }
                // Consuming the release skips the scroll view's own handling, so only the snap
                // scroll runs.
                return true;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                MsgAdapter adapter = (MsgAdapter) listener;
                // Touching a different row first closes the row the adapter holds open; touching
                // the open row leaves it.
                if (adapter.hasOpenMenu() && adapter.openItem != this) {
                    adapter.closeMenu();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setSlidingButtonListener(SlidingButtonListener listener) {
        this.listener = listener;
    }
}
