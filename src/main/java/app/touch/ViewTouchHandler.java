package app.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the press on a whole item: while a finger is down, the view and its children are drawn
 * pressed, so colour lists with a pressed state change together. The touch itself goes on.
 */
public class ViewTouchHandler implements View.OnTouchListener {
    public final View view;

    public ViewTouchHandler(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(view, true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(view, false);
        }
        return false;
    }

    public static void setPressed(View view, boolean pressed) {
        view.setPressed(pressed);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setPressed(group.getChildAt(i), pressed);
            }
        }
    }
}
