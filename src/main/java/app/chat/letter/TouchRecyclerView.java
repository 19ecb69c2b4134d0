/*
 * RecyclerView that tells a single registered TouchCallback whenever a touch gesture starts,
 * before its own scroll handling sees the event.
 */
package app.chat.letter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TouchRecyclerView extends RecyclerView {

    public TouchRecyclerView(Context context,
        @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRecyclerView(Context context,
        @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN triggers the callback; with none set, the event is handled as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
            this.touchCallback != null) {
            this.touchCallback.onTouch();
        }
        return super.onTouchEvent(event);
    }

    public TouchCallback touchCallback;

    public interface TouchCallback {
        void onTouch();
    }

    /**
     * Replaces any earlier callback; passing null stops notifications.
     */
    public void setOnTouchEventCallBack(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }
}
