/*
 * A constraint layout with long-press support that routes interception, touch handling and the
 * Back key through one TouchCallback, and reports size changes to a ResizeListener. When a
 * callback is set, it gets the first say on each intercept and touch event. The superclass runs
 * only when the callback returns false. Back uses the same down-then-up tracking as
 * CustomRelativeLayout and ends in onBackKey. With neither listener set, the layout acts as its
 * superclass. The background, draw and dispatchTouchEvent overrides only delegate.
 */
package ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.ui.widget.LongPressConstraintLayout;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class TouchInterceptLayout extends LongPressConstraintLayout {
    /**
     * For the two touch methods, true means the callback consumed the event and the superclass is
     * skipped. The onBackKey result is returned as the key dispatch result.
     */
    public interface TouchCallback {
        boolean onInterceptTouch(MotionEvent ev);
        boolean onTouchEvent(MotionEvent ev);
        boolean onBackKey();
    }
    public interface ResizeListener {
        public void onResize(int w, int h, int oldw, int oldh);
    }
    /**
     * One object serves intercept, touch and Back, so clearing it disables all three at once.
     */
    public TouchCallback touchCallback;
    public ResizeListener resizeListener;
    public TouchInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XOR-decoded string; the result is discarded
        byte[] encoded = {-87, -92, -71, -91, -91, -68, -72, -76, -90, -80, -66, -72, -68, -76, -90, -80, -77, -66, -65, -91};
        byte[] key = {-54, -47};
        for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    public TouchInterceptLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // XOR-decoded string; the result is discarded
        byte[] encoded = {-33, 85, -49, 84, -45, 77, -50, 69, -48, 65, -56, 73, -54, 69, -48, 65, -59, 79, -55, 84};
        byte[] key = {-68, 32};
        for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * Replaces any earlier callback; null restores superclass behaviour for touch and Back.
     */
    public void setCustomRelativeLayoutInterface(TouchCallback touchCallback){
        this.touchCallback = touchCallback;
    }

    public void setOnResizeListener(ResizeListener listener){
        this.resizeListener = listener;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // XOR-decoded strings; the results are discarded
        byte[] firstEncoded = {14, 126, 25, 103, 11, 99, 9, 127, 33, 114, 19, 82, 28, 114, 4, 99, 58, 101, 15, 94, 7, 114,
                66};
        byte[] firstKey = {106, 23};
        for (int index = 0, keyIndex = 0; index < firstEncoded.length; index++, keyIndex++) {
            if (keyIndex >= firstKey.length) {
                keyIndex = 0;
            }
            firstEncoded[index] ^= firstKey[keyIndex];
        }
        new String(firstEncoded, StandardCharsets.UTF_8);
        Objects.toString(event);
        byte[] secondEncoded = {54};
        byte[] secondKey = {31, -121};
        for (int index = 0, keyIndex = 0; index < secondEncoded.length; index++, keyIndex++) {
            if (keyIndex >= secondKey.length) {
                keyIndex = 0;
            }
            secondEncoded[index] ^= secondKey[keyIndex];
        }
        new String(secondEncoded, StandardCharsets.UTF_8);
        // Only Back is diverted, and only while a callback is set; other keys reach the
        // superclass.
        if (touchCallback != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                // The initial down is consumed and tracked so that the matching uncanceled up can
                // be recognized. Repeats and untracked ups fall through to the superclass.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                    return touchCallback.onBackKey();
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after super.onSizeChanged, with the same values.
        if(resizeListener != null){
            resizeListener.onResize(w,h,oldw,oldh);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // When the callback returns true, this layout takes the gesture from its children, and
        // later events go to onTouchEvent here. When it returns false, the superclass decides.
        if(touchCallback != null && touchCallback.onInterceptTouch(ev)){
            result = true;
        }else{
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The callback is tried first; false falls back to the superclass handler.
        if(touchCallback != null && touchCallback.onTouchEvent(event)){
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
   	   return super.dispatchTouchEvent(ev);
   	}


}
