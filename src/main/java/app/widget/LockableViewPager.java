/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled. When paging is off, both
 * onInterceptTouchEvent and onTouchEvent return false without asking the superclass, so the pager
 * never starts a drag. dispatchTouchEvent sees every event before either of them and records the
 * pointer position and the direction of horizontal movement, taking layout direction from
 * DeviceLocale. An IllegalArgumentException thrown by the superclass's touch handling is printed
 * and reported as "not handled" instead of propagating.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util3.DeviceLocale;

/**
 * 可禁止滑动的ViewPager
 */
public class LockableViewPager extends ViewPager {

    /**
     * When false, neither interception nor touch handling reaches the superclass.
     * dispatchTouchEvent keeps tracking positions either way.
     */
    public boolean pagingEnabled = true;
    /**
     * lastX and lastY hold the position from the previous DOWN or MOVE, so each MOVE is compared
     * with the step before it, not with the start of the gesture.
     */
    public float lastX;
    public float lastY;
    /**
     * Keeps its last value through mostly vertical steps and is cleared only by UP or CANCEL.
     */
    public boolean horizontalDrag;

    static {
        byte[] bytes = {125, 86};
        byte[] key = {53, 14};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a step with more horizontal than vertical travel updates the flag; a tie
                // leaves it alone. Example: a move from (100,50) to (120,55) gives 20 > 5, so in
                // left-to-right layout the flag becomes 120 > 100, which is true.
                if (Math.abs(lastX - x) > Math.abs(lastY - y)) {

                    // In right-to-left layout the test is mirrored, so leftward movement sets the
                    // flag.
                    if(DeviceLocale.isRtl()) {
                        horizontalDrag = lastX>x;
                    }else {
                        horizontalDrag = x > lastX;
                    }
                }
                // Updated on every MOVE, including vertical ones, so the next comparison uses only
                // the latest step.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
        }

        // Always forwarded, so the tracking above never consumes an event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // The && short-circuits, so a disabled pager skips the superclass entirely.
            return pagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return pagingEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes effect from the next touch event, including in the middle of a gesture.
     */
    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
