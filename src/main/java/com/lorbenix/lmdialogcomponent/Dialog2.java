/*
 * Dialog2 is a dialog whose window is a DialogViewWindow (mode 1) or a SysDialogWindow (mode 0),
 * picked once in the constructor. When the DialogManager singleton is initialized, the owner's
 * DialogQueue supplies group and priority, and canShow asks the queue and any registered
 * ShowInterceptor before each show. show, dismiss and cancel move onto the main thread, then
 * showWindow and dismissWithReason flip the showing flag and send copies of prebuilt Messages to
 * DialogHandler, which calls the listeners and notifies the manager. Key and touch events pass the
 * interceptor first, then the window, then back/escape and outside-touch cancel. The focus and
 * size callbacks share the ScreenInsets cache flag.
 */
package com.lorbenix.lmdialogcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

import app.dialog5.DialogViewWindow;
import app.dialogqueue.DialogQueue;
import app.window.ScreenInsets;
import app.window.WindowHost;
import com.lorbenix.lmdialogcomponent.exception.ContextNotActivityException;
import com.lorbenix.lmdialogcomponent.exception.WindowInitializeExcetion;
import dialog.window.SysDialogWindow;
import dialogcontext.Assert;
import controller.DefaultDialogController;
import controller.DialogController;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A dialog to support driven by {@link DialogQueue}.
 */
public class Dialog2 implements DialogContract, WindowHost.TouchDispatcher, KeyEvent.Callback {

    /**
     * Message "what" codes that DialogHandler.handleMessage switches on; each set*Listener builds
     * a template with one of these, while M_WHAT_CLOSE_WINDOW has no setter and is sent on every
     * dismissWithReason.
     */
    private static final int M_WHAT_SHOW = 1001;
    private static final int M_WHAT_DISMISS = 1002;
    private static final int M_WHAT_CANCEL = 1003;
    private static final int M_WHAT_HIDE = 1004;
    private static final int M_WHAT_CLOSE_WINDOW = 1005;

    /**
     * Assigned only in the static block below, which rebuilds it from a byte table when the class
     * loads.
     */
    public static final String LABEL;

    // Decoded when the class is loaded.
    static {
        byte[] data = {32, -72, 40, -100, 13, -103, 3, -110, 86, -122, 13, -125, 9, -111, 51, -126, 5, -101, 8, -102,
                27, -86, 4, -100, 9, -121, 13, -121, 15, -99, 21, -86, 24, -108, 11};
        byte[] key = {108, -11};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // Each byte is XORed in place with the key, whose index j wraps to 0 after every two
        // bytes: byte 0 uses key[0], byte 1 key[1], byte 2 key[0] again; the result is read as
        // UTF-8.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LABEL = new String(data, charset);
    }

    public final Context context; //receive context passed by user.
    public final Assert dialogContext; // wrap context passed by user.

    /**
     * showing is true between a completed showWindow and the next dismissWithReason; created turns
     * true on the first showWindow; initialized is true only if the constructor's window setup
     * finished without an exception.
     */
    public boolean showing = false;
    public boolean created = false;
    public boolean initialized = false;
    /**
     * 1 selects DialogViewWindow and 0 SysDialogWindow; the constructor forces every other value
     * to 1, and 1 to 0 when the manager is not initialized.
     */
    public int windowMode;
    //window and it's dimAmount
    public WindowHost window;
    public int gravity = Gravity.CENTER;
    public int styleRes;
    /**
     * Set to 0.6 in the constructor and copied into the layout params on first show, where any
     * positive value adds FLAG_DIM_BEHIND.
     */
    public float dimAmount;

    public String dialogId;
    public String groupId;
    public int priority;

    //============== dialog configuration ===============
    public DialogController controller;

    //============== listeners ==================
    public DialogContract.OnShowListener showListener;
    public DialogContract.OnHideListener hideListener;
    public DialogContract.OnDismissListener dismissListener;
    public DialogContract.OnCancelListener cancelListener;
    public OnKeyInterceptor keyInterceptor;
    public OnTouchInterceptor touchInterceptor;
    public OnViewCreatedListener viewCreatedListener;
    public WindowFocusListener focusListener;
    /**
     * Templates obtained from the handler when a listener is set and set to null when it is
     * cleared; senders post Message.obtain copies so each template can be sent again.
     */
    public Message showMessage;
    public Message hideMessage;
    public Message dismissMessage;
    public Message cancelMessage;
    /**
     * Built before the constructor body runs, so window callbacks and posts can use it at once; it
     * handles messages on the main looper.
     */
    public Handler handler = new DialogHandler(this);
    public boolean cancelable;
    /**
     * Called from the M_WHAT_CLOSE_WINDOW case before the manager is notified.
     */
    public CloseListener closeListener;

    public Dialog2(Context context, int windowMode, String dialogId, String groupId, int priority) {
        // Example: 5 or the builder default -1000 becomes 1; 0 and 1 are kept.
        if (windowMode <= 1 && windowMode >= 0) {
            this.windowMode = windowMode;
        } else {
            this.windowMode = 1;
        }
        DialogManager manager = DialogManager.SingletonHolder.INSTANCE;
        // Mode 1 relies on the initialized manager, so without it the dialog falls back to mode 0.
        if (!manager.initialized && this.windowMode == 1) {
            this.windowMode = 0;
        }
        this.context = context;
        dialogContext = new Assert(context);
        this.dialogId = dialogId;
        this.groupId = groupId;
        this.priority = priority;
        dimAmount = 0.6F;
        controller = new DefaultDialogController(this);
        if (manager.initialized) {
            // Owner id read from the wrapped context; -1000 skips the queue lookup entirely.
            int ownerId = getContext().context;
            if (ownerId != -1000) {
                DialogQueue queue = manager.executor.getEntry(ownerId);
                if (queue != null) {
                    // The queue decides the group and priority of the dialog.
                    Pair pair = queue.getGroupAndPriority(this);
                    // The queue's pair replaces the group and priority given to the constructor;
                    // its first element must be a String and its second an Integer, or the casts
                    // throw ClassCastException.
                    String resolvedGroupId = (String) pair.first;
                    if (!created) {
                        this.groupId = resolvedGroupId;
                    }
                    int resolvedPriority = (Integer) pair.second;
                    if (!created) {
                        this.priority = resolvedPriority;
                        WindowHost window = this.window;
                        if (window instanceof DialogViewWindow) {
                            DialogViewWindow viewWindow = (DialogViewWindow) window;
                            if (viewWindow.contentView != null) {
                                if (manager.debuggable) {
                                    byte[] data = {-81, -18, -98, -90, -117, -12, -110, -23, -119, -17, -113, -1, -37,
                                            -21, -114, -11, -113, -90, -103, -29, -37, -11, -98, -14, -37, -28, -98,
                                            -32, -108, -12, -98, -90, -113, -18, -98, -90, -116, -17, -107, -30, -108,
                                            -15, -37, -17, -120, -90, -97, -17, -120, -10, -105, -25, -126, -29, -97};
                                    byte[] key = {-5, -122};
                                    int i = 0;
                                    int j = 0;
                                    while (i < 55) {
                                        if (j >= 2) {
                                            j = 0;
                                        }
                                        data[i] ^= key[j];
                                        i++;
                                        j++;
                                    }
                                    Charset charset = StandardCharsets.UTF_8;
                                    String message = new String(data, charset);
                                    throw new IllegalStateException(message);
                                }
                            } else {
                                viewWindow.windowId = resolvedPriority;
                            }
                        }
                    }
                }
            }
        }
        // The window gets this.priority after the queue may have replaced it.
        try {
            if (this.windowMode == 1) {
                this.window = new DialogViewWindow(context, this.priority);
            } else {
                this.window = new SysDialogWindow(context);
            }
            WindowHost window = this.window;
            // Windows start unfocusable; Builder.applyTo may switch this through its focusMode.
            window.setFocusable(false);
            if (manager.extras != null) {
                this.window.setWindowFlags(3);
            }
            // Lets the window route touches back here, and lets initWindow reach restoreWindow
            // through the dispatcher.
            this.window.touchDispatcher = this;
            // Runs after the window exists, so window.active is set to true along with cancelable.
            setCancelable(true);
            // Must follow the window assignment because initWindow reads window.layoutParams and
            // window.touchDispatcher.
            initWindow();
            initialized = true;
        } catch (WindowInitializeExcetion e) {
            if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
                String message = e.toString();
                throw new IllegalStateException(message);
            }
        } catch (ContextNotActivityException e) {
            if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
                String message = e.toString();
                throw new IllegalStateException(message);
            }
        }
    }

    /**
     * The cache flag (enabled) is set first and cleared only when the reported size differs from the measured
     * screen size. Every early return leaves it set. The cast requires an Activity context.
     */
    public void onWindowSizeChanged(int w, int h) {
        ScreenInsets.InsetsCache cache = ScreenInsets.InsetsCache.Holder.INSTANCE;
        cache.enabled = true;
        if (window == null) {
            return;
        }
        ScreenInsets insets = ScreenInsets.measure((Activity) context);
        if (!insets.valid) {
            return;
        }
        // A square size reported for a non-square screen is ignored and leaves the flag set.
        if (insets.screenWidth != insets.screenHeight && w == h) {
            return;
        }
        if (window instanceof SysDialogWindow && !window.isShowing()) {
            return;
        }
        // Example: screen 1080x2340 reported as 1080x2200 clears the flag, so the next
        // onFocusChanged stores its measurement; 1080x2340 leaves it set.
        if (w != insets.screenWidth || h != insets.screenHeight) {
            cache.enabled = false;
        }
    }

    // Re-applies the window layout once the dialog has been created.
    public void refreshWindow() {
        // Before the first showWindow the layout params are not filled in yet, so nothing is
        // applied.
        if (created) {
            window.updateLayout();
        }
    }

    public void notifyViewCreated(Bundle bundle) {
        if (viewCreatedListener != null) {
            // Called only from showWindow on the first show, before dim, animation and gravity are
            // written into the layout params.
            viewCreatedListener.onViewCreated(this, window.getView());
        }
    }

    // Re-applies the window layout once the dialog has been created.
    public void restoreWindow() {
        // Reached from initWindow through the touch dispatcher; during construction created is
        // false, so that call does nothing.
        if (created) {
            window.updateLayout();
        }
    }

    /**
     * On gaining focus the window always gets a fresh measurement. It is cached, with valid
     * cleared, only while the cache flag (enabled) is off. The cast requires an Activity context.
     */
    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ScreenInsets insets = ScreenInsets.measure((Activity) context);
            ScreenInsets.InsetsCache cache = ScreenInsets.InsetsCache.Holder.INSTANCE;
            if (!cache.enabled && insets.valid) {
                // The same insets object then goes to window.setInsets with valid false.
                insets.valid = false;
                cache.store(insets);
            }
            window.setInsets(insets);
        }
        // Called on focus loss as well as gain.
        if (focusListener != null) {
            focusListener.onWindowFocusChanged(hasFocus);
        }
    }

    //======================== Dialog overrides =========================

    /**
     * Removes the dialog window, then notifies the listener that matches {@code reason}:
     * 1 for cancel, 2 for hide, anything else for dismiss. Finally the close message is sent.
     */
    public void dismissWithReason(int reason) {
        // Repeated dismiss or cancel calls are no-ops, so each show produces one set of close
        // messages.
        if (!showing) {
            return;
        }

        // Any exception here is swallowed; the finally block still clears showing and sends the
        // messages.
        try {
            window.show();
        } catch (Exception e) {
            byte[] data = {35, 64, 43, 100, 14, 97, 0, 106, 42, 117, 12, 104, 31, 121, 6, 98, 1};
            byte[] key = {111, 13};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.toString();
        } finally {
            // Example: reason 0 sends the dismiss message, 1 cancel, 2 hide, and 5 falls back to
            // dismiss; showing is cleared first so a listener may show the dialog again.
            showing = false;
            if (reason == 1) {
                sendCancelMessage();
            } else if (reason == 2) {
                sendHideMessage();
            } else {
                sendDismissMessage();
            }

            // Carries the reason in arg1 to DialogHandler, which passes it to the manager after
            // the close listener has run.
            Message closeMessage = handler.obtainMessage(M_WHAT_CLOSE_WINDOW);
            closeMessage.arg1 = reason;
            closeMessage.sendToTarget();
        }
    }

    public final void sendCancelMessage() {
        if (cancelMessage != null) {
            // Message.obtain copies the template's what and target, so the stored template is
            // never consumed.
            Message.obtain(cancelMessage).sendToTarget();
        }
    }

    public final void sendDismissMessage() {
        if (dismissMessage != null) {
            Message.obtain(dismissMessage).sendToTarget();
        }
    }

    public final void sendHideMessage() {
        if (hideMessage != null) {
            Message.obtain(hideMessage).sendToTarget();
        }
    }

    @Override
    public boolean isShow() {
        return showing;
    }

    @Override
    public Assert getContext() {
        return dialogContext;
    }

    @Override
    public String getId() {
        return dialogId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public DialogController getController() {
        return controller;
    }

    // Dialogs are ordered by priority.
    @Override
    public int compareTo(DialogContract dialog) {
        // Example: priorities 3 and 1 give 2, so the higher priority sorts after the lower one.
        return this.getPriority() - dialog.getPriority();
    }

    @Override
    public void show() {
        // Off the main thread the work is posted to the main-looper handler, so the call returns
        // before the window is shown.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showWindow();
        } else {
            handler.post(() -> showWindow());
        }
    }

    @Override
    public void dismiss() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Reason 0 routes to the dismiss listener.
            dismissWithReason(0);
        } else {
            handler.post(() -> dismissWithReason(0));
        }
    }

    @Override
    public void cancel() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Reason 1 routes to the cancel listener.
            dismissWithReason(1);
        } else {
            handler.post(() -> dismissWithReason(1));
        }
    }

    // handle on key/touch event
    public boolean dispatchKey(final KeyEvent event) {
        // Order: key interceptor, then the window's key-down handling, then KeyEvent.dispatch into
        // this class's onKeyDown and onKeyUp.
        if (keyInterceptor != null) {
            if (keyInterceptor.onInterceptKey(this, event.getKeyCode(), event)) {
                return true;
            }
        }

        if (window.dispatchKeyDown(event)) {
            return true;
        }

        // The container's dispatcher state lets startTracking in onKeyDown mark the press for
        // onKeyUp; without a container the state is null.
        return event.dispatch(this, window.getContainer() != null
                ? window.getContainer().getKeyDispatcherState() : null, this);
    }

    public boolean handleKeyEvent(KeyEvent event) {
        // Only the window's key-up handling is consulted; otherwise the event is reported as not
        // handled.
        if (window.dispatchKeyUp(event)) {
            return true;
        }
        int keyCode = event.getKeyCode();
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // The window's outside-touch check runs before the touch interceptor and can consume the
        // event first.
        final boolean intercept = window.onTouchOutside(event);
        if (intercept) {
            return true;
        }
        if (touchInterceptor != null) {
            if (touchInterceptor.onInterceptTouch(this, event)) {
                return true;
            }
        }
        // Outside means an ACTION_UP that the window finds outside its bounds, or ACTION_OUTSIDE;
        // cancel also needs window.active, which setCancelable keeps equal to cancelable.
        if (cancelable && showing) {
            boolean outside = event.getAction() == MotionEvent.ACTION_UP && window.isTouchOutside(context, event)
                    || event.getAction() == MotionEvent.ACTION_OUTSIDE;
            if (window.active && outside) {
                cancel();
                return true;
            }
        }
        return false;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        if (window.dispatchTouch(event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracking the down of back or escape is what lets onKeyUp pass its isTracking check.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            event.startTracking();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A tracked, uncanceled back or escape is consumed even when the dialog is not cancelable.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) && event.isTracking() && !event.isCanceled()) {
            if (cancelable) {
                cancel();
            }
            return true;
        }
        return false;
    }

    //=========================== other methods ================================

    /**
     * Sets the window animation style applied when the dialog window is first shown.
     *
     * @param styleRes the animation style of the dialog window.
     */
    public void setStyleRes(@StyleRes int styleRes) {
        // 0 means no animation; the value is written to the layout params only on the first show.
        this.styleRes = styleRes;
    }

    /**
     * Mirrored into window.active, which dispatchTouchEvent checks before cancelling on an outside
     * touch; skipped while the window is still null.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (window != null) {
            window.active = cancelable;
        }
    }

    public void setGravity(int gravity) {
        // Written to the layout params only on the first show, so changes after that have no
        // effect.
        this.gravity = gravity;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
        if (listener != null) {
            // A fresh template is obtained on every call with a non-null listener.
            cancelMessage = handler.obtainMessage(M_WHAT_CANCEL);
        } else {
            cancelMessage = null;
        }
    }

    /**
     * The listener is called after the dialog has been added to the window.
     */
    public void setOnShowListener(OnShowListener listener) {
        this.showListener = listener;
        if (listener != null) {
            showMessage = handler.obtainMessage(M_WHAT_SHOW);
        } else {
            showMessage = null;
        }
    }

    public void setOnHideListener(OnHideListener listener) {
        this.hideListener = listener;
        if (listener != null) {
            hideMessage = handler.obtainMessage(M_WHAT_HIDE);
        } else {
            hideMessage = null;
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
        if (listener != null) {
            dismissMessage = handler.obtainMessage(M_WHAT_DISMISS);
        } else {
            dismissMessage = null;
        }
    }

    public void showWindow() {
        // Runs only when the dialog is prepared and canShow agrees; the first call fills in the
        // layout params, while later calls dispatch the current configuration to the window's
        // container instead.
        if (isShowPrepared() && canShow()) {
            if (!created) {
                notifyViewCreated(null);

                WindowManager.LayoutParams attr = window.layoutParams;
                attr.dimAmount = dimAmount;
                // A dimAmount of 0 or below leaves FLAG_DIM_BEHIND unset.
                if (attr.dimAmount > 0) {
                    attr.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                }
                if (styleRes != 0) {
                    window.layoutParams.windowAnimations = styleRes;
                }
                attr.gravity = gravity;
                created = true;
            } else {
                // The particular display is probably changed, so we have to update layout.
                Configuration cfg = context.getResources().getConfiguration();
                window.getContainer().dispatchConfigurationChanged(cfg);
            }

            // If this window call throws, the exception is swallowed and the method returns with
            // showing still false, so no show message is sent and a later show can try again.
            try {
                window.dismiss();
            } catch (Exception e) {
                byte[] data = {126, -116, 118, -88, 83, -83, 93, -90, 119, -71, 81, -92, 66, -75, 91, -82, 92};
                byte[] key = {50, -63};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
                e.toString();
                return;
            }

            showing = true;
            if (showMessage != null) {
                Message.obtain(showMessage).sendToTarget();
            }

            // Reached only after showing is set and the show message is queued.
            DialogManager.SingletonHolder.INSTANCE.notifyHidden(this);
        }
    }

    /**
     * Asks the manager's show interceptor and queue whether this dialog may be shown.
     *
     * @see #showWindow()
     */
    private boolean canShow() {
        DialogManager manager = DialogManager.SingletonHolder.INSTANCE;
        // Without an initialized manager every show is allowed; with one, owner id -1000 is
        // refused.
        if (!manager.initialized) return true;
        int windowOwnerId = getContext().context;
        if (windowOwnerId == -1000) return false;

        WeakReference<ShowInterceptor> ref = manager.dialogsById.get(windowOwnerId);
        ShowInterceptor interceptor;
        // A weakly held interceptor registered for the owner may veto; a cleared reference counts
        // as no interceptor.
        if (ref != null && (interceptor = ref.get()) != null && !interceptor.shouldShow(this)) {
            return false;
        }

        DialogQueue q = manager.executor.getEntry(windowOwnerId);
        // A missing queue refuses the show.
        return q != null && q.canShow(this);
    }

    /**
     * Checks whether you have done sufficient preparation before showning a dialog.
     */
    private boolean isShowPrepared() {
        // Stays false after a failed constructor, so such a dialog can never show.
        if (!initialized) {
            return false;
        }
        // Checks whether condition is satisfied so that the dialog can be displayed through the manager.
        if (DialogManager.SingletonHolder.INSTANCE.initialized) {
            // With the manager, the wrapped context must also be valid.
            return !showing && !getContext().isInvalid();
        } else {
            return !showing;
        }
    }

    /**
     * Applies the default layout parameters to the dialog window.
     */
    public final void initWindow() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;

        // copyFrom returns a bit mask of the changed fields; a nonzero mask triggers restoreWindow
        // through the dispatcher, which the constructor set to this dialog.
        if (this.window.layoutParams.copyFrom(params) != 0) {
            // The layout parameters changed, so the window is restored.
            final WindowHost.TouchDispatcher dispatcher = window.touchDispatcher;
            if (dispatcher != null) {
                ((Dialog2) dispatcher).restoreWindow();
            }
        }
    }

    /**
     * Handler all dialog callback messages.
     */
    public static final class DialogHandler extends Handler {

        /**
         * A weak reference, so queued messages do not keep the dialog reachable; once it is
         * collected, handleMessage returns without doing anything.
         */
        public final WeakReference<Dialog2> dialog;

        public DialogHandler(final Dialog2 d) {
            // Bound to the main looper, so listeners run on the UI thread whichever thread sent
            // the message.
            super(Looper.getMainLooper());
            dialog = new WeakReference<>(d);
        }

        @Override
        public void handleMessage(Message msg) {
            Dialog2 dialog = this.dialog.get();
            if (dialog == null) {
                return;
            }

            switch (msg.what) {
                case M_WHAT_SHOW:
                    if (dialog.showListener != null) {
                        dialog.showListener.onShow(dialog);
                    }
                    break;
                case M_WHAT_CANCEL:
                    if (dialog.cancelListener != null) {
                        dialog.cancelListener.onCancel(dialog);
                    }
                    break;
                case M_WHAT_HIDE:
                    if (dialog.hideListener != null) {
                        dialog.hideListener.onHide(dialog);
                    }
                    break;
                case M_WHAT_DISMISS:
                    if (dialog.dismissListener != null) {
                        dialog.dismissListener.onDismiss(dialog);
                    }
                    break;
                case M_WHAT_CLOSE_WINDOW:
                    if (dialog.closeListener != null) {
                        dialog.closeListener.onClose(dialog);
                    }
                    // Runs after the close listener, with the close reason from arg1.
                    DialogManager.SingletonHolder.INSTANCE.notifyShown(dialog, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    public interface CloseListener {
        /**
         * Called after the the dialog has close or dismiss or hide itself.That means the
         * window or its view has been removed from hierarchy.
         */
        void onClose(DialogContract dialog);
    }
}
