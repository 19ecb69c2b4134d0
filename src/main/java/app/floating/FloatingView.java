package app.floating;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The floating window's root view. It keeps the drag state that FloatingDragListener works on,
 * the window's layout params and manager, where it rests (anchorView, anchorPoint) and its owner.
 */
public class FloatingView extends FrameLayout {
    public enum Mode {
        None,
        Common,
        Move
    }

    public Mode mode = Mode.None;
    public boolean moved;
    public float downRawX;
    public float downRawY;
    public float touchX;
    public float touchY;
    public float deltaX;
    public float deltaY;
    public int touchSlop;
    public int viewWidth;
    public int viewHeight;
    public int parentWidth;
    public int parentHeight;
    public int statusBarHeight;
    public View anchorView;
    public Point anchorPoint;
    public FloatingWindow.Callback holder;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        parentWidth = getResources().getDisplayMetrics().widthPixels;
        parentHeight = getResources().getDisplayMetrics().heightPixels;
        anchorView = this;
        anchorPoint = new Point();
    }

    public void setOnDragListener(FloatingWindow.Callback holder) {
        this.holder = holder;
    }

    /** A touch that ends without a drag is a click on the window. */
    public static boolean handleTouch(FloatingView view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && view.mode != Mode.Move) {
            view.performClick();
            return true;
        }
        return false;
    }
}
