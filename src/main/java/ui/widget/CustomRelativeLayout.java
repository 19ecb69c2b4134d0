/*
 * A frame layout with long-press support that lets a caller take the Back key before the input
 * method sees it, and be told when the view's size changes. The two listener fields are set
 * through their setters. They are read during pre-IME key dispatch and in onSizeChanged. Either
 * may stay null, and then that path simply defers to the superclass. A Back press reaches the
 * listener only as a full press: the first ACTION_DOWN starts tracking, and only the matching
 * uncanceled ACTION_UP calls onBackKey.
 */
package ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.ui.widget.LongPressFrameLayout;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class CustomRelativeLayout extends LongPressFrameLayout{
    /**
     * The returned value becomes the result of dispatchKeyEventPreIme for the Back release, so
     * true reports the key handled and false reports it unhandled.
     */
    public interface BackKeyListener{
        public boolean onBackKey();
    }
    /**
     * Receives the new and previous width and height in pixels, passed through unchanged from
     * onSizeChanged.
     */
    public interface ResizeListener{
        public void onResize(int w, int h, int oldw, int oldh);
    }
    /**
     * Null disables Back interception; it is checked on every pre-IME key event.
     */
    public BackKeyListener backKeyListener;
    public ResizeListener resizeListener;
    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XOR-decoded string; the result is discarded
        byte[] encoded = {-92, -58, -76, -57, -88, -34, -75, -42, -85, -46, -77, -38, -79, -42, -85, -46, -66, -36, -78, -57};
        byte[] key = {-57, -77};
        // The key is applied cyclically because keyIndex wraps to 0 at key.length. With a two-byte
        // key, bytes 0, 2, 4 use key[0] and bytes 1, 3, 5 use key[1].
        for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // XOR-decoded string; the result is discarded
        byte[] encoded = {104, -127, 120, -128, 100, -103, 121, -111, 103, -107, 127, -99, 125, -111, 103, -107, 114, -101,
                126, -128};
        byte[] key = {11, -12};
        for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * Replaces any earlier listener; passing null turns Back interception off.
     */
    public void setCustomRelativeLayoutInterface(BackKeyListener backKeyListener){
        this.backKeyListener = backKeyListener;

    }
    public void setOnResizeListener(ResizeListener listener){
        this.resizeListener = listener;
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }



    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // XOR-decoded strings; the results are discarded
        byte[] firstEncoded = {10, -116, 29, -107, 15, -111, 13, -115, 37, -128, 23, -96, 24, -128, 0, -111, 62, -105, 11,
                -84, 3, -128, 70};
        byte[] firstKey = {110, -27};
        for (int index = 0, keyIndex = 0; index < firstEncoded.length; index++, keyIndex++) {
            if (keyIndex >= firstKey.length) {
                keyIndex = 0;
            }
            firstEncoded[index] ^= firstKey[keyIndex];
        }
        new String(firstEncoded, StandardCharsets.UTF_8);
        Objects.toString(event);
        byte[] secondEncoded = {-109};
        byte[] secondKey = {-70, 8};
        for (int index = 0, keyIndex = 0; index < secondEncoded.length; index++, keyIndex++) {
            if (keyIndex >= secondKey.length) {
                keyIndex = 0;
            }
            secondEncoded[index] ^= secondKey[keyIndex];
        }
        new String(secondEncoded, StandardCharsets.UTF_8);
        // Only the Back key is diverted, and only while a listener is set; every other key and a
        // null dispatcher state go to the superclass below.
        if (backKeyListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                // The first down (repeat count 0) is consumed and tracked so that isTracking can
                // recognize the later up. Auto-repeat downs fall through to the superclass. So
                // does an up that was canceled or whose down was not tracked here.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                    return backKeyListener.onBackKey();
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after super.onSizeChanged, with the same four values.
        if(resizeListener != null){
            resizeListener.onResize(w,h,oldw,oldh);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
   	   return super.dispatchTouchEvent(ev);
   	}


}
