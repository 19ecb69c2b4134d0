/*
 * Click handler that closes the match-end screen by finishing its hosting activity, without
 * posting any message first.
 */
package app.videochat.listeners;

import android.view.View;

import com.lorvavan.videochat.fragment.VideoChatMatchEndFragment;

public class MatchEndFinishListener implements View.OnClickListener {
  private final VideoChatMatchEndFragment fragment;

  public MatchEndFinishListener(final VideoChatMatchEndFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.getActivity().finish();
  }
}
