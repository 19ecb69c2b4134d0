/*
 * Drives a text animation frame by frame: the animator's integer value picks an entry from the
 * header view's texts array, which is appended to a fixed prefix and shown on the view's connected
 * text view.
 */
package app.effects;

import android.animation.ValueAnimator;

import app.ui.tabs.AnimatedHeaderView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import helper.ConnectionFactory;

public class AnimatorTextUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedHeaderView view;
    public final String originalText;

    public AnimatorTextUpdater(AnimatedHeaderView view, String originalText) {
        this.view = view;
        this.originalText = originalText;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // A value past the end of the array, or a missing text view, skips the frame instead of
        // throwing.
        if (value < view.texts.length && view.connectView != null) {
            LMTextView connectView = view.connectView;
            ConnectionFactory.appendAndSetText(new StringBuilder().append(originalText), view.texts[value], connectView);
        }
    }
}
