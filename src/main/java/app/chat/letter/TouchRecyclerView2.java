/*
 * A RecyclerView that hides the chat activity's keyboard at the start of each touch gesture when a
 * listener is set, then passes the event on to normal handling. The listener must be a
 * ForwardingCallback whose target is a LetterChatActivity, because onTouchEvent casts it that way.
 */
package app.chat.letter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.ForwardingCallback;

public class TouchRecyclerView2 extends RecyclerView {

    public OnTouchEventListener touchCallBack;

    public TouchRecyclerView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchRecyclerView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Acting only on ACTION_DOWN hides the keyboard once per gesture. Returning super's result
        // keeps scrolling and flinging unchanged.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            OnTouchEventListener callBack = this.touchCallBack;
            if (callBack != null) {
                ((LetterChatActivity) ((ForwardingCallback) callBack).target).hideKeyboard();
            }
        }
        return super.onTouchEvent(e);
    }

    public void setOnTouchEventCallBack(OnTouchEventListener callBack){
        this.touchCallBack = callBack;
    }

    public interface OnTouchEventListener {
    }
}
