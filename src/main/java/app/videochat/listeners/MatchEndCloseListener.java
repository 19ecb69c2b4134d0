package app.videochat.listeners;

import android.view.View;

import app.model9.IntBox;

import com.lorvavan.videochat.fragment.VideoChatMatchEndFragment;

public class MatchEndCloseListener implements View.OnClickListener {
  private final VideoChatMatchEndFragment fragment;

  public MatchEndCloseListener(final VideoChatMatchEndFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // The new IntBox is posted on the message bus before finishing, while the activity still exists.
    chat.MessageBus.getDefault().post(new IntBox());
    fragment.getActivity().finish();
  }
}
