/*
 * Hosts dialog content in an LMSysWindowView that is attached straight to an Activity's
 * WindowManager as an application window. setContentLayout, setContentView and addView each create
 * the container on demand through ensureWindowView, replace any earlier child and ask the attached
 * Dialog2 to refresh. dismiss attaches the container with layoutParams, updateLayout re-applies
 * them while it is attached, and show removes it. Both attach paths make the same edge-to-edge
 * choice from windowState.valid, bearer and visible before setting bar and cutout flags. Input
 * dispatch forwards to the container, so windowView must exist before any dispatch call.
 */
package dialog.window;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.window.ScreenInsets;
import app.window.WindowHost;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.exception.ContextNotActivityException;
import com.lorbenix.lmdialogcomponent.window.impl.sys.LMSysWindowView;

public class SysDialogWindow extends WindowHost {
    /**
     * Taken from the Activity in either constructor; every add, update and remove of windowView
     * goes through it.
     */
    public final WindowManager windowManager;
    public final Context context;
    /**
     * Null until ensureWindowView runs, which any content method, getContainer or dismiss
     * triggers.
     */
    public LMSysWindowView windowView;
    public View contentView;

    /**
     * Written only by setFocusable; read by isShowing and as one condition for edge-to-edge
     * layout.
     */
    public boolean visible;
    public boolean bearer;
    /**
     * Kept here so a direction set before the container exists is applied when ensureWindowView
     * creates it.
     */
    public int layoutDirection = View.LAYOUT_DIRECTION_LOCALE;
    /**
     * Cached insets for the activity; setInsets merges into this object instead of replacing it.
     */
    public ScreenInsets windowState;


    /**
     * Accepts any Context but throws unless it is an Activity, because the WindowManager and
     * cached insets both come from the Activity.
     */
    public SysDialogWindow(Context context) throws ContextNotActivityException {
        if (!(context instanceof Activity)) {
            throw new ContextNotActivityException();
        }
        Activity activity = (Activity) context;
        this.windowState = ScreenInsets.getCachedInsets(activity);
        this.windowManager = activity.getWindowManager();
        this.context = context;
        // TYPE_APPLICATION makes this an ordinary application window of the activity.
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    }

    public SysDialogWindow(Activity context) {
        this.windowState = ScreenInsets.getCachedInsets(context);
        this.windowManager = context.getWindowManager();
        this.context = context;
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    }

    @Override
    public void show() {
        // Nothing was ever created, so there is nothing to remove.
        if (this.windowView == null) {
            return;
        }
        this.windowManager.removeViewImmediate(this.windowView);
    }


    /**
     * Inflates with windowView as parent but without attaching, so the root's layout params
     * resolve against the container before it is added as the sole child.
     */
    @Override
    public void setContentLayout(int resource) {
        if (this.windowView == null) {
            this.ensureWindowView();
        } else {
            this.windowView.removeAllViews();
        }
        View v = LayoutInflater.from(this.context).inflate(resource, this.windowView, false);
        this.contentView = v;
        this.windowView.addView(v);
        // The cast needs any non-null dispatcher to be a Dialog2, otherwise it throws
        // ClassCastException.
        TouchDispatcher o = this.touchDispatcher;
        if (o != null) {
            ((Dialog2) o).refreshWindow();
        }
    }

    @Override
    public View getView() {
        return this.contentView;
    }

    /**
     * Passes null params so the view is added with its own or default layout params.
     */
    @Override
    public void setContentView(View view) {

        this.addView(view, null);
    }

    @Override
    public boolean isShowing() {

        return this.visible;
    }

    @Override
    public ScreenInsets getInsets() {

        return this.windowState;
    }

    @NonNull
    @Override
    public ViewGroup getContainer() {
        if (this.windowView == null) {
            ensureWindowView();
        }
        return this.windowView;
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        if (this.windowView == null) {
            this.ensureWindowView();
        } else {
            this.windowView.removeAllViews();
        }
        this.contentView = view;
        if (params == null) {
            this.windowView.addView(view);
        } else {
            // generateLayoutParams converts the caller's params into the container's own params
            // type.
            this.windowView.addView(view, this.windowView.generateLayoutParams(params));
        }
        TouchDispatcher o = this.touchDispatcher;
        if (o != null) {
            ((Dialog2) o).refreshWindow();
        }
    }


    /**
     * restoreWindow runs only on a real change; calling with true twice triggers it at most once.
     */
    @Override
    public void setFocusable(boolean focusable) {
        boolean changed = this.visible != focusable;
        this.visible = focusable;
        if (changed) {
            TouchDispatcher o = this.touchDispatcher;
            if (o != null) {
                ((Dialog2) o).restoreWindow();
            }
        }
    }

    /**
     * The value is used as a layout direction: stored for a later container and applied at once to
     * an existing one.
     */
    @Override
    public void setWindowFlags(int flags) {
        this.layoutDirection = flags;
        ViewGroup viewGroup = this.windowView;
        if (viewGroup != null) {
            viewGroup.setLayoutDirection(flags);
        }
    }

    @Override
    public void setInsets(ScreenInsets insets) {
        // updateFrom reports whether the merge changed anything; only then is the dialog asked to
        // restore its window.
        if (this.windowState.updateFrom(insets)) {
            TouchDispatcher o = this.touchDispatcher;
            if (o != null) {
                ((Dialog2) o).restoreWindow();
            }
        }
    }

    @Override
    public void dismiss() {
        if (this.windowView == null) {
            this.ensureWindowView();
        }
        boolean edgeToEdge;
        // Needs valid insets plus bearer or visible; valid, bearer false and visible true gives
        // true, and invalid insets always give false.
        if (this.windowState.valid && (this.bearer || this.visible)) {
            edgeToEdge = true;
        } else {
            edgeToEdge = false;
        }
        this.applyCutoutLayout(edgeToEdge);
        this.windowView.setBearer(this.bearer);
        // Compatible mode applies only when edge-to-edge is on and bearer is off.
        this.windowView.setCompatible(edgeToEdge && !this.bearer);
        // layoutParams must already hold the flags applyCutoutLayout set above, so this call has
        // to come last.
        this.windowManager.addView(this.windowView, layoutParams);
    }

    /**
     * Like the other dispatch methods, this needs windowView to exist and forwards to the
     * container's child dispatch.
     */
    @Override
    public boolean dispatchTouch(MotionEvent touchEvent) {
        return this.windowView.dispatchGenericMotionToChild(touchEvent);
    }

    @Override
    public boolean dispatchKeyDown(KeyEvent keyEvent) {
        return this.windowView.dispatchKeyEventToChild(keyEvent);
    }

    /**
     * Key-up goes through the container's shortcut-event path.
     */
    @Override
    public boolean dispatchKeyUp(KeyEvent keyEvent) {
        return this.windowView.dispatchKeyShortcutEventToChild(keyEvent);
    }

    @Override
    public boolean onTouchOutside(MotionEvent touchEvent) {
        return this.windowView.dispatchTouchEventToChild(touchEvent);
    }

    @Override
    public void updateLayout() {
        // Only an attached container, one with a parent, can be updated; updateViewLayout on a
        // detached view throws.
        if (this.windowView != null && this.windowView.getParent() != null) {
            boolean edgeToEdge;
            if (this.windowState.valid && (this.bearer || this.visible)) {
                edgeToEdge = true;
            } else {
                edgeToEdge = false;
            }
            this.applyCutoutLayout(edgeToEdge);
            this.windowView.setBearer(this.bearer);
            this.windowView.setCompatible(edgeToEdge && !this.bearer);
            this.windowManager.updateViewLayout(this.windowView, layoutParams);
        }
    }


    /**
     * Creates the container only once, but calls setWindow every time so the container always
     * points back at this host.
     */
    public final void ensureWindowView() {
        if (this.windowView == null) {
            this.windowView = new LMSysWindowView(this.context);
            // FOCUS_AFTER_DESCENDANTS lets the content children take focus before the container.
            this.windowView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            this.windowView.setLayoutDirection(this.layoutDirection);
        }
        this.windowView.setWindow(this);
    }

    /**
     * Changes only layoutParams, so a caller must push them with addView or updateViewLayout
     * afterwards; does nothing without a container.
     */
    public final void applyCutoutLayout(boolean enabled) {
        if (this.windowView == null) return;
        if (enabled) {
            // Draw behind the system bars; translucent bar flags depend on the API level.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            // API 29 gets only the bar-background flag; below 29 both translucent flags are
            // cleared.
            if (Build.VERSION.SDK_INT >= 30) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            } else if (Build.VERSION.SDK_INT < 29) {
                layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS & ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= 28) {
                // The platform's cutout modes are 1 for short edges and 0 for the default.
                layoutParams.layoutInDisplayCutoutMode = 1;
            }
        } else {
            // When disabled, all three bar flags are cleared and default cutout handling is
            // restored.
            layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS & ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS & ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if (Build.VERSION.SDK_INT >= 28) {
                layoutParams.layoutInDisplayCutoutMode = 0;
            }
        }
    }

}
