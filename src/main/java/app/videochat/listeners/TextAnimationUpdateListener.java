/*
 * Animator listener that steps through the fragment's tip texts. It uses each integer animated
 * value as an index and writes the fixed text together with that tip into the tip view.
 */
package app.videochat.listeners;

import android.animation.ValueAnimator;

import com.lorvavan.videochat.fragment.VideoChatPrepareFragment;

import app.format.ConnectionFactory;

public class TextAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final VideoChatPrepareFragment fragment;
  private final String text;

  public TextAnimationUpdateListener(final VideoChatPrepareFragment fragment, final String text) {
    this.fragment = fragment;
    this.text = text;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    int current = (Integer) animation.getAnimatedValue();
    // Values past the last tip, or a missing view, skip the frame. For example, with three tips a
    // value of 3 changes nothing.
    if (current < fragment.tipTexts.length && fragment.tipTv != null) {
      ConnectionFactory.setTextWithPrefix(new StringBuilder().append(this.text),
        fragment.tipTexts[current],
          fragment.tipTv);

    }
  }
}
