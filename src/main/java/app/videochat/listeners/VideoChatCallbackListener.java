/*
 * Gift callbacks for the video chat: a gift event opens the half-screen page for the current
 * session, while a gift selection is ignored.
 */
package app.videochat.listeners;

import com.lorvavan.videochat.fragment.VideoChatFragment;

import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.model6.ItemInfo;
import app.session4.SessionManager;
import chat.gift.ui.GiftCallback;

public class VideoChatCallbackListener implements GiftCallback {
  private final VideoChatFragment fragment;

  public VideoChatCallbackListener(final VideoChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onGiftEvent(short errCodeRelativeToPanel, int total, String remainSp) {
    // Skipped once the activity is gone. The error code is not used; only total and remainSp are
    // passed, along with the child fragment manager.
    if (fragment.isActivityAlive()) {
      ((AppBridge) AppGlobals.settings).showHalfScreenPage(
              SessionManager.getInstance().getSessionId(),
              total,
              remainSp,
              fragment.getChildFragmentManager(),
              null
      );
    }
  }

  @Override
  public void onGiftSelected(ItemInfo info, int sendType) {
  }
}
