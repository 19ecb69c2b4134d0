/*
 * Keeps the gift container and the bottom-button panel mutually exclusive: when the gift panel
 * shows, its container appears and the buttons hide, and the reverse happens when it hides.
 */
package app.videochat.listeners;

import android.view.View;

import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.videochat.fragment.VideoChatFragment;

import app.room.bottombutton.BottomButtonsPanel;

public class GiftPanelVisibilityListener implements ChatGiftPanelFragment.VisibilityListener {
  private final VideoChatFragment fragment;

  public GiftPanelVisibilityListener(final VideoChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    fragment.isKeyboardShown = visible;
    if (visible) {
      fragment.giftContainer.setVisibility(View.VISIBLE);

      // The bottom-button module may be absent, so each branch checks it for null. The gift
      // container is changed either way.
      BottomButtonsPanel buttonsPanel = (BottomButtonsPanel) fragment.getModule(ModuleType.Bottom_Button);
      if (buttonsPanel != null) {
        buttonsPanel.setContainerVisibility(View.GONE);
      }
    } else {
      BottomButtonsPanel buttonsPanel = (BottomButtonsPanel) fragment.getModule(ModuleType.Bottom_Button);
      if (buttonsPanel != null) {
        buttonsPanel.setContainerVisibility(View.VISIBLE);
      }

      fragment.giftContainer.setVisibility(View.GONE);
    }
  }
}
