package com.lorbenix.lmdialogcomponent.window.impl.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import app.dialog5.DimAnimationListener;
import app.window.ScreenInsets;

/**
 * One dialog layer of an in-activity dialog window: it holds the dialog's content, dims what lies
 * below it by its dim amount (only the top layer draws its dim), keeps the window animations of
 * its dialog, and pads the content out of the system bars unless the dialog is immersive.
 */
public class LMViewWindowViewParent extends FrameLayout {

    /** Higher-priority layers stay above lower ones. */
    public final int priority;
    /** The dim amount the dialog asks for, 0 to 1. */
    public float dimAmount;
    /** The dim amount drawn now; it follows dimAmount through animateDim. */
    public float drawnDimAmount;
    /** Only the top layer draws its dim. */
    public boolean drawDim = true;
    public boolean changeMeasureWidth;
    public boolean immersive;
    public boolean touchHandled;
    public int[] windowAnimationIds;
    public ScreenInsets insets;
    public ValueAnimator dimAnimator;

    public LMViewWindowViewParent(Context context, int priority) {
        super(context);
        this.priority = priority;
        setWillNotDraw(false);
    }

    public int getPriority() {
        return priority;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = Math.max(0f, Math.min(1f, dimAmount));
        this.drawnDimAmount = this.dimAmount;
        invalidate();
    }

    /** Animates the drawn dim from one amount to another over the duration. */
    public void animateDim(float from, float to, long duration) {
        if (dimAnimator != null) {
            dimAnimator.cancel();
        }
        dimAnimator = ValueAnimator.ofFloat(0f, 1f);
        dimAnimator.setDuration(duration);
        dimAnimator.addUpdateListener(new DimAnimationListener(this, from, to - from));
        dimAnimator.start();
    }

    /** With true, the content may be measured narrower than the layer. */
    public void setChangeMeasureWidth(boolean changeMeasureWidth) {
        this.changeMeasureWidth = changeMeasureWidth;
        requestLayout();
    }

    public void setWindowAnimations(int[] windowAnimationIds) {
        this.windowAnimationIds = windowAnimationIds;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        applyInsets();
    }

    public void setWindowAdaptInfo(ScreenInsets insets) {
        this.insets = insets;
        applyInsets();
    }

    /**
     * Removes the content view, after its exit animation (entry 1 of the window animations, -1 for
     * none), then drops this layer from its window once it is empty and runs the callback. Returns
     * the animation's duration, 0 when the view goes at once.
     */
    public long removeViewAnimated(View view, Runnable onRemoved) {
        Animation exit = null;
        if (windowAnimationIds != null && windowAnimationIds.length > 1 && windowAnimationIds[1] != -1) {
            try {
                exit = AnimationUtils.loadAnimation(getContext(), windowAnimationIds[1]);
            } catch (Exception e) {
                exit = null;
            }
        }
        if (exit == null) {
            removeNow(view, onRemoved);
            return 0L;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(() -> removeNow(view, onRemoved));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(exit);
        return exit.getDuration();
    }

    private void removeNow(View view, Runnable onRemoved) {
        view.clearAnimation();
        removeView(view);
        if (getChildCount() == 0 && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (onRemoved != null) {
            onRemoved.run();
        }
    }

    public void applyInsets() {
        if (immersive || insets == null || !insets.valid) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(insets.safeLeft, insets.statusBarHeight, insets.safeRight, insets.navigationBarBottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (changeMeasureWidth) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (drawDim && drawnDimAmount > 0f) {
            canvas.drawColor(Color.argb(Math.round(drawnDimAmount * 255), 0, 0, 0));
        }
        super.onDraw(canvas);
    }
}
