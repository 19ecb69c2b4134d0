/*
 * Deferred handler for a call-success message that, when run, shows the matched user's details on
 * the match insert-call card of the video chat fragment.
 */
package app.videochat.listeners;

import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.videochat.fragment.VideoChatFragment;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;

import app.countdown2.BaseCardPresenter;

public class CallSuccessRunnable implements Runnable {
  private final VideoChatFragment fragment;
  private final VideoChatCallSuccessMsg msg;

  public CallSuccessRunnable(final VideoChatFragment fragment, final VideoChatCallSuccessMsg msg) {
    this.fragment = fragment;
    this.msg = msg;
  }

  @Override
  public void run() {
    if (!fragment.isActivityAlive()) {
      return;
    }
  // Binds only while the room is live, isFinished is set and convertAccepted is false. Any other
  // state drops the message.
  if (fragment.roomState.isLive() && fragment.isFinished &&
          !fragment.convertAccepted) {
    ((BaseCardPresenter) fragment.getModule(ModuleType.MatchInsertCall))
            .bind(msg.getMatchUserDetailsBean());
    }
  }
}
