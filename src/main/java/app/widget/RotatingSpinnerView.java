/*
 * Runs an endless ObjectAnimator on this layout while the layout is visible. The animator is built
 * once after inflation and animates a float property from 0 to 360 over 1200 ms at constant speed,
 * restarting each cycle. A change to visible starts it, and any other visibility or detaching from
 * the window ends it. A view created without inflation never builds the animator, so the
 * visibility handlers then do nothing.
 */
package app.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

/**
 * 旋转Layout
 * VISIBLE状态启动Animator，其他状态或脱离窗口时停止Animator
 */
public class RotatingSpinnerView extends FrameLayout {

    public ObjectAnimator animator;

    public RotatingSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RotatingSpinnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (animator == null) {
            // animated property name, XOR-encoded
            byte[] property = {42, -126, 44, -116, 44, -124, 55, -125};
            byte[] key = {88, -19};
            // The key repeats over the data because j wraps to 0 after each pass, so with a
            // two-byte key, data byte i is XORed with key[i % 2].
            for (int i = 0, j = 0; i < property.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                property[i] ^= key[j];
            }
            // ObjectAnimator resolves the property name to a setter on this view by reflection.
            animator = ObjectAnimator.ofFloat(this, new String(property, StandardCharsets.UTF_8), 0F, 360F);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(1200);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
        }
    }

    /**
     * 生命周期控制动画的开始与结束
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Starting only when the animator is not running keeps repeated VISIBLE callbacks from
            // restarting the cycle at 0.
            if (animator != null && !animator.isRunning())
                animator.start();
        } else {
            stopSpinner();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpinner();
    }

    public final void stopSpinner() {
        if (animator != null && animator.isRunning()) {
            // end() jumps the property to its end value instead of leaving it at the current one.
            animator.end();
        }
    }
}
