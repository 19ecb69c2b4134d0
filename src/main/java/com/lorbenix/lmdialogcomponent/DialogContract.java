package com.lorbenix.lmdialogcomponent;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.window.WindowHost;
import dialogcontext.Assert;
import controller.DialogController;
import styled.StyledDialog;

/**
 * Interface defining the contract for a dialog.
 * It is the top-level interface and defines all related methods.
 */
public interface DialogContract extends Comparable<DialogContract> {
    /**
     * Show the dialog window.
     */
    void show();

    /**
     * Dismiss the dialog window.
     */
    void dismiss();

    /**
     * Cancel the dialog.
     */
    void cancel();

    /**
     * A method that returns the internal state of the current dialog.
     *
     * @return true for the window is currently shown.
     */
    boolean isShow();

    /**
     * Called during the {@link #show()} method to decide whether the dialog may be shown.
     */
    interface ShowInterceptor {
        /**
         * Return false to block the show; canShow consults this before the queue.
         */
        boolean shouldShow(DialogContract dialog);
    }

    Assert getContext();

    String getId();

    String getGroupId();

    int getPriority();

    DialogController getController();

    /**
     * Listener interface for listening to {@link #dismiss()} and {@link #cancel()} events.
     */
    interface DismissListener {
        /**
         * Listen to dismiss events.
         *
         * @param dialog the currently dismissing Dialog.
         */
        void onDismissWithReason(DialogContract dialog, @IntRange(from = 0, to = 2) int reason);

        /**
         * Listen to cancel events.
         *
         * @param dialog the currently canceling Dialog.
         */
        void onCancel(DialogContract dialog);
    }

    interface OnKeyInterceptor {
        /**
         * Used to intercept the current key event.
         *
         * @param dialog  the dialog that received the key event.
         * @param keyCode the code of current key.
         * @param event   the key event object.
         * @return true to intercept the event, false to continue the route.
         */
        boolean onInterceptKey(DialogContract dialog, int keyCode, KeyEvent event);
    }

    interface OnTouchInterceptor {
        /**
         * Used to intercept the current touch event.
         *
         * @param dialog the dialog that received the key event.
         * @param event  the touch event object.
         * @return true to intercept the event, false to continue the route.
         */
        boolean onInterceptTouch(DialogContract dialog, MotionEvent event);
    }

    interface OnShowListener {
        void onShow(DialogContract dialog);
    }

    interface OnViewCreatedListener {
        void onViewCreated(DialogContract dialog, View dialogView);
    }

    interface OnCancelListener {
        void onCancel(DialogContract dialog);
    }

    interface OnHideListener {
        void onHide(DialogContract dialog);
    }

    interface OnDismissListener {
        void onDismiss(DialogContract dialog);
    }

    interface WindowFocusListener {
        void onWindowFocusChanged(boolean focus);
    }

    /**
     * -1000 marks a field as unset, and applyTo leaves the dialog's own default for it. cancelable
     * and focusMode are tri-state: 1 true, 2 false, -1000 unset.
     */
    class Builder<T extends Builder> {
        public final Context context;
        public String dialogId;
        public String groupId;
        /**
         * Passed straight to the dialog; there is no unset marker.
         */
        public int priority = 0;
        public int layoutRes = -1000;
        public View view;
        public int width = -1000;
        public int height = -1000;
        // a cap on the content's height that callers may set (-1000: none); applyTo does not use it
        public int maxHeight = -1000;
        public int cancelable = -1000;
        public int gravity = -1000;
        public int styleRes = -1000;
        public int windowMode = -1000;
        public float dimAmount = -1000.0F;
        public OnShowListener showListener;
        public OnHideListener hideListener;
        public OnDismissListener dismissListener;
        public OnKeyInterceptor keyInterceptor;
        public OnTouchInterceptor touchInterceptor;
        public DialogContract.OnViewCreatedListener viewCreatedListener;
        public OnCancelListener cancelListener;
        public int focusMode = -1000;
        public WindowFocusListener focusListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the cancelable status of the dialog.
         *
         * @return this builder.
         */
        public T setCancelable(boolean cancelable) {
            // Stored as 1 or 2 so that -1000 can still mean "not set".
            if (cancelable) {
                this.cancelable = 1;
            } else {
                this.cancelable = 2;
            }
            return (T) this;
        }

        /**
         * Sets the layout resource used as the content of the dialog.
         *
         * @param layoutRes the resource id of custom view.
         * @return this builder.
         */
        public T setLayoutRes(@LayoutRes int layoutRes) {
            // setLayoutRes and inflateView each clear the other's fields, so the last call wins.
            this.layoutRes = layoutRes;
            this.view = null;
            this.width = -1000;
            this.height = -1000;
            return (T) this;
        }

        /**
         * Inflates the layout resource right away and uses the view with the given size.
         *
         * @param layoutRes the resource id of custom view.
         * @param width     the width of the dialog.
         * @param height    he height of the dialog.
         * @return this builder.
         */
        public T inflateView(@LayoutRes int layoutRes, int width, int height) {
            // Inflating with a null parent drops the root's layout_ attributes from XML; width and
            // height supply the size instead.
            View v = LayoutInflater.from(context).inflate(layoutRes, null);
            this.view = v;
            this.layoutRes = -1000;
            this.width = width;
            this.height = height;
            return (T) this;
        }

        public T setFocusable(boolean focusable) {
            if (focusable) {
                focusMode = 1;
            } else {
                focusMode = 2;
            }
            return (T) this;
        }

        /**
         * Content comes from layoutRes first, then from view. A view gets explicit size params
         * only when both width and height are set; otherwise it is set as plain content. With
         * neither, debuggable builds throw and others add no content. Null window checks cover a
         * failed construction.
         */
        public <D extends Dialog2> void applyTo(D dialog) {
            if (focusMode == 1) {
                final WindowHost window = dialog.window;
                if (window != null) {
                    window.setFocusable(true);
                }
            } else if (focusMode == 2) {
                final WindowHost window = dialog.window;
                if (window != null) {
                    window.setFocusable(false);
                }
            }
            if (layoutRes != -1000) {
                final WindowHost window = dialog.window;
                if (window != null) {
                    window.setContentLayout(layoutRes);
                }
            } else if (view != null) {
                if (width != -1000 && height != -1000) {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
                    final WindowHost window = dialog.window;
                    if (window != null) {
                        window.addView(view, lp);
                    }
                } else {
                    final WindowHost window = dialog.window;
                    if (window != null) {
                        window.setContentView(view);
                    }
                }
            } else {
                if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
                    byte[] data = {109, -109, 64, -120, 75, -110, 90, -86, 71, -103, 89, -36, 71, -113, 14, -110, 65,
                            -120, 14, -113, 75, -120, 14, -117, 70, -103, 64, -36, 98, -79, 106, -107, 79, -112, 65,
                            -101, 0, -66, 91, -107, 66, -104, 75, -114, 14, -98, 91, -107, 66, -104, 93, -36, 74, -107,
                            79, -112, 65, -101};
                    byte[] key = {46, -4};
                    int i = 0;
                    int j = 0;
                    while (i < 58) {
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
            }
            if (cancelable == 1) {
                dialog.setCancelable(true);
            } else if (cancelable == 2) {
                dialog.setCancelable(false);
            }
            if (gravity != -1000) {
                dialog.setGravity(gravity);
            }
            if (styleRes != -1000) {
                dialog.setStyleRes(styleRes);
            }
            // Only the exact -1000 marker is skipped; any other value, including negatives, is
            // copied, and a non-positive value adds no dim flag.
            if (dimAmount != -1000.0F) {
                dialog.dimAmount = dimAmount;
            }
            // Listeners are always applied, so a null one clears what the dialog had.
            dialog.setOnShowListener(showListener);
            dialog.setOnDismissListener(dismissListener);
            dialog.setOnHideListener(hideListener);
            dialog.keyInterceptor = keyInterceptor;
            dialog.touchInterceptor = touchInterceptor;
            dialog.viewCreatedListener = viewCreatedListener;
            dialog.setOnCancelListener(cancelListener);
            dialog.focusListener = focusListener;
        }

        public DialogContract build() {
            // An unset windowMode (-1000) is mapped by the constructor to 1, or to 0 without a
            // manager.
            Dialog2 dialog = new Dialog2(context, windowMode, dialogId, groupId, priority);
            applyTo(dialog);
            return dialog;
        }
    }

    /**
     * dimAmount2 is separate from dimAmount and goes to the style, not to the dialog's window dim.
     */
    class TypedBuilder extends Builder<TypedBuilder> {
        public final int styleType;
        public float dimAmount2 = 0.45F;
        public boolean backgroundEnabled = true;
        public boolean shadowEnabled = true;

        /**
         * Copies every setting from builder, so later changes to builder don't reach this one.
         */
        public TypedBuilder(Builder builder, int styleType) {
            super(builder.context);
            this.layoutRes = builder.layoutRes;
            this.view = builder.view;
            this.width = builder.width;
            this.height = builder.height;
            this.dialogId = builder.dialogId;
            this.groupId = builder.groupId;
            this.priority = builder.priority;

            this.cancelable = builder.cancelable;
            this.gravity = builder.gravity;
            this.styleRes = builder.styleRes;
            this.dimAmount = builder.dimAmount;
            this.windowMode = builder.windowMode;

            this.showListener = builder.showListener;
            this.hideListener = builder.hideListener;
            this.dismissListener = builder.dismissListener;
            this.keyInterceptor = builder.keyInterceptor;
            this.touchInterceptor = builder.touchInterceptor;
            this.viewCreatedListener = builder.viewCreatedListener;
            this.cancelListener = builder.cancelListener;
            this.focusMode = builder.focusMode;
            this.focusListener = builder.focusListener;

            this.styleType = styleType;
        }

        @Override
        public DialogContract build() {
            StyledDialog dialog = new StyledDialog(context, windowMode, dialogId,
                    groupId, priority, styleType);
            applyTo(dialog);
            // Outside 0.2..0.8 resets to 0.45; for example, 0.9 becomes 0.45 while 0.8 is kept.
            if (dimAmount2 > 0.8f || dimAmount2 < 0.2f) {
                dimAmount2 = 0.45f;
            }
            dialog.style.backgroundEnabled = backgroundEnabled;
            dialog.style.shadowEnabled = shadowEnabled;
            dialog.style.dimAmount = dimAmount2;
            return dialog;
        }
    }
}
