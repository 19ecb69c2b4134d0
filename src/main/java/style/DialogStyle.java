package style;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.lorbenix.lmdialogcomponent.Dialog2;

import app.window.WindowHost;

/**
 * The look and drag behaviour of a styled dialog. Type 2 is a bottom sheet: a nested scroll that
 * pulls down past its content's top moves the content down, and letting go past a third of its
 * height closes the dialog, else it slides back. The background dims by dimAmount.
 */
public class DialogStyle implements WindowHost.StateListener, WindowHost.AttachListener {

    public static final int TYPE_BOTTOM_SHEET = 2;

    public final Dialog2 dialog;
    public final int styleType;
    public boolean backgroundEnabled = true;
    public boolean shadowEnabled = true;
    public float dimAmount = 0.45F;
    public final NestedScrollingParentHelper nestedParent;
    public final NestedScrollingChildHelper nestedChildHelper;
    public final OverScroller scroller;

    public DialogStyle(Dialog2 dialog, int styleType) {
        this.dialog = dialog;
        this.styleType = styleType;
        // The window's container is made only when the dialog first shows, so the helpers get a
        // view of their own. The window view reports the end of a nested scroll to nestedParent:
        // that is when the sheet settles.
        ViewGroup container = new FrameLayout(dialog.context);
        this.nestedParent = new NestedScrollingParentHelper(container) {
            @Override
            public void onStopNestedScroll(View target, int type) {
                super.onStopNestedScroll(target, type);
                settle();
            }
        };
        this.nestedChildHelper = new NestedScrollingChildHelper(container);
        this.scroller = new OverScroller(dialog.context);
    }

    /**
     * Dims the window container and raises the content, once before the first show.
     */
    public void apply() {
        View container = dialog.window.getContainer();
        if (backgroundEnabled) {
            container.setBackgroundColor(Color.argb((int) (dimAmount * 255), 0, 0, 0));
        }
        View content = dialog.window.getView();
        if (shadowEnabled && content != null) {
            ViewCompat.setElevation(content, 8 * content.getResources().getDisplayMetrics().density);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return styleType == TYPE_BOTTOM_SHEET && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        nestedParent.onNestedScrollAccepted(child, target, axes, type);
        scroller.forceFinished(true);
    }

    /**
     * Scrolling up while the content is pulled down first moves the content back up.
     */
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        View content = dialog.window.getView();
        if (content == null || dy <= 0) {
            return;
        }
        int offset = (int) content.getTranslationY();
        if (offset > 0) {
            int used = Math.min(dy, offset);
            content.setTranslationY(offset - used);
            consumed[1] += used;
        }
    }

    /**
     * A pull down that the scrolling child can't take any more moves the content down.
     */
    public void onNestedScroll(int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        View content = dialog.window.getView();
        if (content == null || dyUnconsumed >= 0 || type != ViewCompat.TYPE_TOUCH) {
            return;
        }
        content.setTranslationY(content.getTranslationY() - dyUnconsumed);
        if (consumed != null) {
            consumed[1] += dyUnconsumed;
        }
    }

    /**
     * Closes the dialog or slides the content back.
     */
    public void settle() {
        View content = dialog.window.getView();
        if (content == null) {
            return;
        }
        int offset = (int) content.getTranslationY();
        if (offset <= 0) {
            return;
        }
        if (offset > content.getHeight() / 3) {
            content.setTranslationY(0);
            dialog.dismiss();
        } else {
            scroller.startScroll(0, offset, 0, -offset);
            dialog.window.getContainer().invalidate();
        }
    }

    public void computeScroll() {
        View content = dialog.window.getView();
        if (content != null && scroller.computeScrollOffset()) {
            content.setTranslationY(scroller.getCurrY());
            dialog.window.getContainer().postInvalidateOnAnimation();
        }
    }
}
