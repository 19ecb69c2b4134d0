/*
 * Offers each touch event to an optional TouchCallback before normal dispatch. When the callback
 * returns true the event stops there and children never see it; otherwise the FrameLayout
 * dispatches it as usual.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TouchInterceptLayout extends FrameLayout {


    /**
     * When null, touches dispatch exactly as in a plain FrameLayout.
     */
    public TouchCallback callBack;

    public TouchInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed = false;

        ev.getAction();
        // 如果返回true，那么事件会被自己拦截处理
        if (this.callBack !=null) {
            consumed = this.callBack.onTouch(this, ev);
        }
        ev.getAction();
        if (!consumed) {
            // Reached only with no callback or when the callback returned false.
            consumed = super.dispatchTouchEvent(ev);
        }
        return consumed;
    }

    /**
     * 这里只有一个拦截的性质了
     */
    public interface TouchCallback {

        boolean onTouch(View componet, MotionEvent ev);

    }

    public void setCallBack(TouchCallback callBack) {
        this.callBack = callBack;
    }
}
