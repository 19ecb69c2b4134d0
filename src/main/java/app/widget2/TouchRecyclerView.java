/*
 * RecyclerView that intercepts every touch action except MOVE and handles none itself, since
 * onTouchEvent always returns false; dispatchTouchEvent makes StringDecoder calls around handing
 * the event to the superclass.
 */
package app.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import codec.DecoderHolder;
import codec.StringDecoder;

public class TouchRecyclerView extends RecyclerView {

    public TouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // DOWN and UP are taken from the children while MOVE is left to them; because onTouchEvent
        // returns false, an intercepted DOWN is unhandled, so the rest of that gesture is not
        // delivered to this view.
        return e.getAction() != MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(data, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        super.dispatchTouchEvent(ev);
        decoder.decode(new byte[]{}, new byte[]{});
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Always false, so this view's own touch handling never scrolls the list.
        return false;
    }
}
