/*
 * A text view that shows an integer and can count from a start value to a new target over a fixed
 * time. setNumber writes a value at once. setTextNumWithAnim builds an ObjectAnimator that steps
 * an int property of this view linearly from fromNumber to the target, with a TextAnimatorListener
 * attached. A running animation is cancelled whenever the view is attached, detached or changes
 * visibility, so the count then stops at whatever value it had reached.
 */
package app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.nio.charset.StandardCharsets;

import app.anim.TextAnimatorListener;

public class AnimatedNumberTextView extends LMTextView {

    /**
     * Holds the value last written by setNumber, which getNumber returns.
     */
    public int number;
    /**
     * The start value of each animation. Nothing in this class assigns it, so it stays 0 unless it
     * is set elsewhere.
     */
    public int fromNumber;
    public int targetNumber;
    public long animDuration;
    public ObjectAnimator numberAnimator;

    public AnimatedNumberTextView(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
    }

    public int getNumber() {
        return number;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (numberAnimator != null) {
            numberAnimator.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (numberAnimator != null) {
            numberAnimator.cancel();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback also fires when an ancestor's visibility changes, so hiding a parent stops
        // the count too.
        if (numberAnimator != null) {
            numberAnimator.cancel();
        }
    }

    public void setNumber(int num) {
        number = num;
        setAppText(String.valueOf(num));
    }

    /**
     * set number with an animation
     */
    public void setTextNumWithAnim(int num) {
        // A request for the current target does nothing, even if the earlier animation was
        // cancelled before it reached that target, because cancelling never resets targetNumber.
        if (num == targetNumber) {
            // nop
            return;
        }
        // The previous animator is cancelled first, so two animators never drive the view at once.
        if (numberAnimator != null) {
            numberAnimator.cancel();
        }

        targetNumber = num;
        // 500 * 3L gives 1500 ms. The L suffix makes the product a long.
        animDuration = 500 * 3L;
        numberAnimator = ObjectAnimator.ofInt(this, xorDecode(new byte[]{93, -32, 94, -9, 86, -25}, new byte[]{51, -107}), fromNumber, targetNumber);
        numberAnimator.setDuration(animDuration);
        numberAnimator.setInterpolator(new LinearInterpolator());
        numberAnimator.addListener(new TextAnimatorListener(this));
        numberAnimator.start();
    }

    // XOR-decodes data in place with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
