/*
 * Abstract base for a window that hosts views and is configured through
 * WindowManager.LayoutParams. Subclasses supply showing, dismissing, layout updates, content,
 * insets, and key and touch dispatch. The base holds the per-instance layout parameters, three
 * listener slots and an active flag. isTouchOutside is the one concrete helper; it tests a touch
 * against the hosted view's bounds.
 */
package app.window;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class WindowHost {

    public static final String decodedConstantA;
    public static final String decodedConstantB;

    public TouchDispatcher touchDispatcher;

    public StateListener stateListener;

    public AttachListener attachListener;

    public boolean active = false;

    /**
     * Created once per host and final, so callers change its fields rather than replace the
     * object.
     */
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    // Each constant is XOR-decoded with a repeating key
    static {
        byte[] dataA = {};
        byte[] keyA = {-77, -59};
        int dataLengthA = dataA.length;
        int keyLengthA = keyA.length;
        int dataIndexA = 0;
        int keyIndexA = 0;
        // The key index wraps to 0 when it reaches the key length, so byte i is XORed with key[i
        // mod 2]. The array is changed in place and then read as UTF-8.
        while (dataIndexA < dataLengthA) {
            if (keyIndexA >= keyLengthA) {
                keyIndexA = 0;
            }
            dataA[dataIndexA] ^= keyA[keyIndexA];
            dataIndexA++;
            keyIndexA++;
        }
        Charset charsetA = StandardCharsets.UTF_8;
        decodedConstantA = new String(dataA, charsetA);
        byte[] dataB = {};
        byte[] keyB = {-96, -80};
        int dataLengthB = dataB.length;
        int keyLengthB = keyB.length;
        int dataIndexB = 0;
        int keyIndexB = 0;
        while (dataIndexB < dataLengthB) {
            if (keyIndexB >= keyLengthB) {
                keyIndexB = 0;
            }
            dataB[dataIndexB] ^= keyB[keyIndexB];
            dataIndexB++;
            keyIndexB++;
        }
        Charset charsetB = StandardCharsets.UTF_8;
        decodedConstantB = new String(dataB, charsetB);
    }

    public abstract boolean dispatchTouch(MotionEvent event);

    public abstract boolean dispatchKeyDown(KeyEvent event);

    public abstract boolean dispatchKeyUp(KeyEvent event);

    public abstract void show();

    public abstract void dismiss();

    public abstract boolean isShowing();

    public abstract void updateLayout();

    public abstract View getView();

    @NonNull
    public abstract ViewGroup getContainer();

    public abstract ScreenInsets getInsets();

    public abstract void setInsets(ScreenInsets insets);

    public abstract void setContentLayout(@LayoutRes int layoutResId);

    public abstract void setContentView(View view);

    public abstract void addView(View view, ViewGroup.LayoutParams layoutParams);

    public abstract void setWindowFlags(int flags);

    public abstract void setFocusable(boolean focusable);

    public abstract boolean onTouchOutside(MotionEvent event);

    /**
     * A missing view counts as outside. Otherwise a touch is outside only if it lies beyond one of
     * the view's edges by more than the scaled window touch slop. The event coordinates are
     * compared directly with the view's left, top, right and bottom. With left 100 and slop 16, x
     * 90 is inside and x 80 is outside.
     */
    public boolean isTouchOutside(Context context, MotionEvent event) {
        if (getView() == null) {
            return true;
        }
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        return touchX < getView().getLeft() - slop
            || touchY < getView().getTop() - slop
            || touchX > getView().getRight() + slop
            || touchY > getView().getBottom() + slop;
    }

    /**
     * One-method callback that can receive touch events.
     */
    public interface TouchDispatcher {
        boolean dispatchTouchEvent(MotionEvent event);
    }

    public interface StateListener {
    }

    public interface AttachListener {
    }
}
