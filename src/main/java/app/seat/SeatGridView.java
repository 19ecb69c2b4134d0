/*
 * Grid that never consumes touches itself. onTouchEvent always returns false, and
 * onInterceptTouchEvent runs the superclass logic but always returns false. So events go on to the
 * child under the finger, and if no child handles an event, it passes back up to the parent.
 */
package app.seat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import java.nio.charset.StandardCharsets;

/**
 * 不处理也不拦截触摸事件的GridView
 */
public class SeatGridView extends GridView {
    public SeatGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static {
        byte[] text = {102, -50, 105};
        byte[] key = {36, -118};
        int length = text.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            text[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(text, StandardCharsets.UTF_8);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass call is kept for its side effects; its result is discarded.
        super.onInterceptTouchEvent(ev);
        return false;
    }

    public SeatGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
