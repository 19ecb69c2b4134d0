/*
 * Mirrors the gift panel's visibility into the fragment. It sets panelShown, which the collapse
 * touch handler reads, and either shows the gift container or removes it from layout with GONE.
 */
package app.chat.ui2;

import android.view.View;

import app.chat.AudienceControlFragment;

import com.lorvavan.letter.gift.ChatGiftPanelFragment;

public class GiftPanelVisibilityListener implements ChatGiftPanelFragment.VisibilityListener {
  
  public final AudienceControlFragment fragment;
  
  public GiftPanelVisibilityListener(AudienceControlFragment audienceControlFragment) {
    fragment = audienceControlFragment;
  }
  
  @Override
  public void onVisibilityChanged(boolean flag) {
    fragment.panelShown = flag;
    fragment.giftContainer.setVisibility(flag ? View.VISIBLE : View.GONE);
  }
}
