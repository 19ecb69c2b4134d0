/*
 * A ViewGroup that serves as the root view of a system window, sizing and placing its children by
 * the window's own gravity. When compatible is set, that space is first reduced by the screen
 * insets and navigation bar. Input goes to the WindowHost's touch dispatcher when one exists.
 * Otherwise, in bearer mode, it is handed straight to the topmost LMViewWindowViewParent child.
 * Nested scrolling, interception and computeScroll are delegated to the DialogStyle stored as the
 * window's listeners, and size, focus and configuration changes are reported to the Dialog2 behind
 * the dispatcher.
 */
package com.lorbenix.lmdialogcomponent.window.impl.sys;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowViewParent;

import app.window.ScreenInsets;
import app.window.WindowHost;

import java.nio.charset.StandardCharsets;

import style.DialogStyle;

import params.WindowLayoutParams;

public final class LMSysWindowView extends ViewGroup implements NestedScrollingParent3 {

    /**
     * Supplies the dispatcher, listeners, insets and layout params. onLayout reads its insets
     * whenever a child exists, and onMeasure reads them in compatible mode, so it must be set
     * before the first layout pass.
     */
    public WindowHost window;
    /**
     * When true, measuring and layout subtract the safe insets and navigation bar sizes from the
     * available area, and setCompatible forces the window height to MATCH_PARENT.
     */
    public boolean compatible;
    /**
     * When true and no touch dispatcher is present, events and window focus go to the last child
     * instead of through normal ViewGroup dispatch.
     */
    public boolean bearer;

    public LMSysWindowView(Context context) {
        super(context);
    }

    public void setBearer(boolean bearer) {
        this.bearer = bearer;
    }

    public void setWindow(WindowHost window) {
        this.window = window;
    }

    /**
     * Precondition: setWindow must already have been called, because enabling reads
     * window.layoutParams directly.
     */
    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
        if(compatible) {
            // Only the height is forced; the width keeps whatever the window had. Disabling does
            // not restore the old height.
            window.layoutParams.height = LayoutParams.MATCH_PARENT;
        }
    }

    private WindowHost.TouchDispatcher getCallback() {
        // A null window and a window without a dispatcher are treated alike, which selects the
        // child-forwarding paths below.
        return window != null? window.touchDispatcher:null;
    }

    /**
     * 承载模式下，将事件转发给最上层的子窗口。
     */
    public boolean dispatchGenericMotionToChild(MotionEvent event) {
        // The last child is the top one in drawing order. An empty group or a non-bearer view
        // falls back to the standard ViewGroup dispatch.
        if (bearer && getChildCount() - 1 >= 0) {
            View child = getChildAt(getChildCount() - 1);
            if (child instanceof LMViewWindowViewParent) {
                LMViewWindowViewParent decorView = (LMViewWindowViewParent) child;
                // The event is moved in place into the child's coordinates. For example, a touch
                // at (300, 500) over a child placed at (100, 200) arrives at (200, 300).
                event.setLocation(event.getX() - decorView.getLeft(), event.getY() - decorView.getTop());
                return decorView.dispatchGenericMotionEvent(event);
            }
        }
        return super.dispatchGenericMotionEvent(event);
    }

    /**
     * 承载模式下，将事件转发给最上层的子窗口。
     */
    public boolean dispatchKeyEventToChild(KeyEvent event) {
        // Key events carry no coordinates, so unlike the motion paths no offset is applied before
        // handing the event to the top child.
        if (bearer && getChildCount() - 1 >= 0) {
            View child = getChildAt(getChildCount() - 1);
            if (child instanceof LMViewWindowViewParent) {
                LMViewWindowViewParent decorView = (LMViewWindowViewParent) child;
                return decorView.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 承载模式下，将事件转发给最上层的子窗口。
     */
    public boolean dispatchKeyShortcutEventToChild(KeyEvent event) {
        if (bearer && getChildCount() - 1 >= 0) {
            View child = getChildAt(getChildCount() - 1);
            if (child instanceof LMViewWindowViewParent) {
                LMViewWindowViewParent decorView = (LMViewWindowViewParent) child;
                return decorView.dispatchKeyShortcutEvent(event);
            }
        }
        return super.dispatchKeyShortcutEvent(event);
    }

    /**
     * 承载模式下，将事件转发给最上层的子窗口。
     */
    public boolean dispatchTouchEventToChild(MotionEvent event) {
        // Normal hit testing is skipped, so the top child receives the touch even when it lies
        // outside that child's bounds.
        if (bearer && getChildCount() - 1 >= 0) {
            View child = getChildAt(getChildCount() - 1);
            if (child instanceof LMViewWindowViewParent) {
                LMViewWindowViewParent decorView = (LMViewWindowViewParent) child;
                event.setLocation(event.getX() - decorView.getLeft(), event.getY() - decorView.getTop());
                return decorView.dispatchTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Called when a child is added with params that checkLayoutParams rejects. The
     * MarginLayoutParams branch keeps the child's margins, and every other type goes through the
     * plain LayoutParams constructor.
     */
    @Override
    public WindowLayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof WindowLayoutParams) {
            return new WindowLayoutParams(p);
        } else if (p instanceof MarginLayoutParams) {
            return new WindowLayoutParams((MarginLayoutParams) p);
        } else {
            return new WindowLayoutParams(p);
        }
    }

    /**
     * Lets the DialogStyle run its own scroll animation each frame. A state listener that is not a
     * DialogStyle fails the cast.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        WindowHost window = this.window;
        if (window != null) {
            WindowHost.StateListener eventsListener = window.stateListener;
            if (eventsListener != null) {
                ((DialogStyle)eventsListener).computeScroll();
            }
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        WindowHost.TouchDispatcher callback = getCallback();
        // The dispatcher is cast to Dialog2 in the key and focus paths. Only dispatchTouchEvent
        // goes through the interface itself.
        return callback != null? super.dispatchGenericMotionEvent(event): dispatchGenericMotionToChild(event);
    }

    /**
     * With a dispatcher present, Dialog2.handleKeyEvent alone decides the result, and the children
     * see the key only if it forwards the event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        WindowHost.TouchDispatcher callback = getCallback();
        return callback != null? ((Dialog2)callback).handleKeyEvent(event): dispatchKeyEventToChild(event);
    }

    /**
     * With a dispatcher present, only the standard ViewGroup shortcut dispatch runs, and its
     * result decides the return value.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        WindowHost.TouchDispatcher callback = getCallback();
        if (callback == null) {
            return dispatchKeyShortcutEventToChild(event);
        }
        if (super.dispatchKeyShortcutEvent(event)) {
            return true;
        }
        event.getKeyCode();
        return false;
    }

    /**
     * With a dispatcher, it alone handles the touch and super.dispatchTouchEvent is not called
     * here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        WindowHost.TouchDispatcher callback = getCallback();
        return callback != null? callback.dispatchTouchEvent(event): dispatchTouchEventToChild(event);
    }

    /**
     * In bearer mode, focus goes only to the top child, whatever its type. Skipping super means
     * this view's own onWindowFocusChanged, and with it Dialog2.onFocusChanged, is not called.
     */
    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        if (bearer && getChildCount() - 1 >= 0) {
            getChildAt(getChildCount() - 1).dispatchWindowFocusChanged(hasFocus);
        } else {
            super.dispatchWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Children added without params wrap their content, which onMeasure turns into AT_MOST specs
     * bounded by the available area.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new WindowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Rejecting every other type makes addView convert the params through generateLayoutParams.
     * This keeps the WindowLayoutParams casts in onMeasure and onLayout valid.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof WindowLayoutParams;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getCallback();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowHost.TouchDispatcher callback = getCallback();
        if (callback != null) {
            Dialog2 dialog = (Dialog2)callback;
            // The refresh happens only for an Activity context. It is posted to the dialog's
            // handler so it runs on a later message instead of inside this callback.
            if (dialog.context instanceof Activity) {
                dialog.handler.post(() -> {
                    dialog.refreshWindow();
                });
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getCallback();
    }

    /**
     * The DialogStyle gets the first chance to claim the gesture, for example to start a drag. If
     * it declines, the ViewGroup default decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        WindowHost window = this.window;
        if (window != null) {
            WindowHost.StateListener eventsListener = window.stateListener;
            if (eventsListener != null && ((DialogStyle)eventsListener).onInterceptTouchEvent(event)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Every child is positioned by the gravity in this view's own WindowManager.LayoutParams, not
     * by a gravity of its own, so all children share one anchor.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) getLayoutParams();
            for (int i = 0, childCount = getChildCount(); i < childCount; ++i) {
                View child = getChildAt(i);
                WindowLayoutParams lp = (WindowLayoutParams) child.getLayoutParams();
                int sl, st;
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();

                // NO_GRAVITY is treated as top-start, so an unset gravity pins children to the
                // top-left corner in a left-to-right layout.
                int requestedGravity = p.gravity;
                if (requestedGravity == Gravity.NO_GRAVITY) {
                    requestedGravity = Gravity.TOP | Gravity.START;
                }

                // START and END are resolved to LEFT or RIGHT from the layout direction. Vertical
                // gravity needs no such resolution, so it reads the requested value.
                int absGravity = Gravity.getAbsoluteGravity(requestedGravity, getLayoutDirection());
                int verGravity = requestedGravity & Gravity.VERTICAL_GRAVITY_MASK;

                ScreenInsets si = window.getInsets();

                // Left placement uses the start margin and right placement the end margin. In
                // compatible mode, right placement also clears the side navigation bar.
                int gravity = absGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                if (gravity == Gravity.LEFT) {
                    sl = !compatible ? lp.getMarginStart() : (si.safeLeft + lp.getMarginStart());
                } else if (gravity == Gravity.RIGHT) {
                    if (compatible) {
                        sl = getMeasuredWidth() - si.safeRight - si.navigationBarSide - width - lp.getMarginEnd();
                    } else {
                        sl = getMeasuredWidth() - width - lp.getMarginEnd();
                    }
                } else {
                    if (!compatible) {
                        sl = (getMeasuredWidth() - width) / 2;
                    } else {
                        // For example, a width of 1080, safeLeft 0, safeRight 0, navigationBarSide
                        // 126 and a child 600 wide give sl = 0 + (1080 - 126 - 600) / 2 = 177.
                        sl = si.safeLeft + (getMeasuredWidth() - si.safeLeft - si.safeRight - si.navigationBarSide - width) / 2;
                    }
                }

                // Vertical placement mirrors the horizontal logic. In compatible mode, the bottom
                // position clears both safeBottom and the bottom navigation bar.
                if (verGravity == Gravity.TOP) {
                    st = !compatible? lp.topMargin: (si.safeTop + lp.topMargin);
                } else if (verGravity == Gravity.BOTTOM) {
                    if (compatible) {
                        st = getMeasuredHeight() - si.safeBottom - si.navigationBarBottom - height - lp.bottomMargin;
                    } else {
                        st = getMeasuredHeight() - height - lp.bottomMargin;
                    }
                } else {
                    if (!compatible) {
                        st = (getMeasuredHeight() - height) / 2;
                    } else {
                        // For example, a height of 2340 with safeTop 80, safeBottom 0,
                        // navigationBarBottom 130 and a child 800 tall gives st = 80 + (2340 - 80
                        // - 130 - 800) / 2 = 745.
                        st = si.safeTop + (getMeasuredHeight() - si.safeTop - si.safeBottom - si.navigationBarBottom - height) / 2;
                    }
                }
                child.layout(sl, st, sl + width, st + height);
            }
        } else {
            // Without WindowManager.LayoutParams, layout cannot run. The message is rebuilt by
            // XOR-ing this table with the two-byte key, cycling through the key, and then thrown.
            byte[] bytes = {-1, -96, -32, -108, -64, -103, -42, -128, -28, -124, -35, -119, -36, -102, -27, -124, -42, -102, -109, -114, -46, -125, -109, -126, -35, -127, -54, -51, -47, -120, -109, -104, -64, -120, -41, -51, -46, -98, -109, -103, -37, -120, -109, -97, -36, -126, -57, -51, -27, -124, -42, -102, -109, -126, -43, -51, -60, -124, -35, -119, -36, -102};
            byte[] key = {-77, -19};
            int byteslen = bytes.length;
            int keylen = key.length;
            int kad = 0;
            for (int i = 0; i < byteslen; i++) {
                if (kad >= keylen)
                    kad = 0;
                bytes[i] ^= key[kad];
                kad++;
            }
            throw new IllegalStateException(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /**
     * The root always takes the full size offered by the specs. Only the children's limits shrink
     * by the insets.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams() instanceof WindowManager.LayoutParams) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int maxWidth = width;
            int maxHeight = height;
            // For example, a width of 1080 with navigationBarSide 126 and no safe insets leaves a
            // maxWidth of 954 for the children.
            if (compatible) {
                ScreenInsets si = window.getInsets();
                maxWidth -= si.navigationBarSide;
                maxWidth -= si.safeLeft;
                maxWidth -= si.safeRight;
                maxHeight -= si.navigationBarBottom;
                maxHeight -= si.safeTop;
                maxHeight -= si.safeBottom;
            }
            for (int i = 0, childCount = getChildCount(); i < childCount; ++i) {
                View child = getChildAt(i);
                WindowLayoutParams lp = (WindowLayoutParams) child.getLayoutParams();
                int childWidthSpec;
                // A fixed size is used exactly, ignoring both margins and the inset limit. A child
                // 500 wide is measured at 500 even if maxWidth is smaller.
                if (lp.width >= 0) {
                    childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                } else if (lp.width == LayoutParams.MATCH_PARENT) {
                    // MATCH_PARENT fills the limit minus the margins. With a maxWidth of 954 and
                    // margins of 16 on each side, the child is exactly 922 wide.
                    childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
                } else {
                    // WRAP_CONTENT gets the same 922 as an AT_MOST ceiling, so the child may be
                    // narrower.
                    childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.AT_MOST);
                }
                int childHeightSpec;
                if (lp.height >= 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else if (lp.height == LayoutParams.MATCH_PARENT) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                } else {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.AT_MOST);
                }
                child.measure(childWidthSpec, childHeightSpec);
            }
            // The spec size is used whatever the spec mode is.
            setMeasuredDimension(width, height);
        } else {
            // Measuring has the same requirement as layout. The message is rebuilt from this table
            // with the cycling two-byte key and thrown as IllegalStateException.
            byte[] bytes = {2, 85, 29, 97, 61, 108, 43, 117, 25, 113, 32, 124, 33, 111, 24, 113, 43, 111, 110, 123, 47, 118, 110, 119, 32, 116, 55, 56, 44, 125, 110, 109, 61, 125, 42, 56, 47, 107, 110, 108, 38, 125, 110, 106, 33, 119, 58, 56, 24, 113, 43, 111, 110, 119, 40, 56, 25, 113, 32, 124, 33, 111};
            byte[] key = {78, 24};
            int byteslen = bytes.length;
            int keylen = key.length;
            int kad = 0;
            for (int i = 0; i < byteslen; i++) {
                if (kad >= keylen)
                    kad = 0;
                bytes[i] ^= key[kad];
                kad++;
            }
            throw new IllegalStateException(new String(bytes, StandardCharsets.UTF_8));
        }

    }

    /**
     * Pre-scroll handling is left entirely to the DialogStyle, which records what it uses in
     * consumed. Without a listener nothing is consumed.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {

        WindowHost window = this.window;
        if (window != null) {
            WindowHost.AttachListener listener = window.attachListener;
            if (listener != null) {
                ((DialogStyle)listener).onNestedPreScroll(target, dx, dy, consumed, type);
            }
        }
    }

    /**
     * Only the deltas that the scrolling child left over are forwarded, together with the consumed
     * array so the DialogStyle can report what it absorbed.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {

        WindowHost window = this.window;
        if (window != null) {
            WindowHost.AttachListener listener = window.attachListener;
            if (listener != null) {
                ((DialogStyle)listener).onNestedScroll(dxUnconsumed, dyUnconsumed, type, consumed);
            }
        }
    }

    /**
     * This older overload has no consumed array, so null is passed and the DialogStyle must accept
     * that.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

        WindowHost window = this.window;
        if (window != null) {
            WindowHost.AttachListener listener = window.attachListener;
            if (listener != null) {
                ((DialogStyle)listener).onNestedScroll(dxUnconsumed, dyUnconsumed, type, null);
            }
        }
    }

    /**
     * Nested-scroll setup is passed on to the DialogStyle. Without a window or attach listener
     * this override does nothing.
     */
    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {

        WindowHost window = this.window;
        if (window != null) {
            WindowHost.AttachListener listener = window.attachListener;
            if (listener != null) {
                ((DialogStyle)listener).onNestedScrollAccepted(child, target, axes, type);
            }
        }
    }

    /**
     * Each new size is reported to the Dialog2 so it can react to the window being resized.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        WindowHost.TouchDispatcher callback = getCallback();
        if (callback != null) {
            ((Dialog2)callback).onWindowSizeChanged(w, h);
        }

    }

    /**
     * With no window or attach listener, nested scrolling is refused, so none of the other nested
     * callbacks reach a DialogStyle.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {

        WindowHost window = this.window;
        if (window != null && window.attachListener != null) {
            return ((DialogStyle)window.attachListener).onStartNestedScroll(child, target, axes, type);
        }
        return false;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {

        WindowHost window = this.window;
        if (window != null) {
            WindowHost.AttachListener listener = window.attachListener;
            if (listener != null) {
                DialogStyle dialogStyle = (DialogStyle)listener;
                // Both sides of the DialogStyle's nested scrolling are ended: its parent helper
                // for the scroll that reached it, and its child helper for any scroll it passed
                // further up.
                dialogStyle.nestedParent.onStopNestedScroll(target, type);
                dialogStyle.nestedChildHelper.stopNestedScroll(type);
            }
        }
    }

    /**
     * Unlike dispatchWindowFocusChanged, this runs only when that method reached super, which
     * means bearer mode with at least one child skips it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        WindowHost.TouchDispatcher callback = getCallback();
        if (callback != null) {
            ((Dialog2)callback).onFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Children inflated from XML get WindowLayoutParams built from their attributes, which
     * satisfies checkLayoutParams.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new WindowLayoutParams(getContext(), attrs);
    }
}
