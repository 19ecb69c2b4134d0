/*
 * Adapts gift-panel callbacks for an audience control fragment. A gift selection is ignored. A
 * gift event opens a half-screen page through the app bridge, keyed by the current session id and
 * hosted in the fragment's child fragment manager.
 */
package app.chat.ui2;

import androidx.fragment.app.FragmentManager;

import app.bridge2.AppBridge;
import app.chat.AudienceControlFragment;
import app.context.AppGlobals;
import app.model6.ItemInfo;
import app.session4.SessionManager;

import chat.gift.ui.GiftCallback;

public class ChatCallbackAdapter implements GiftCallback {
  
  public final AudienceControlFragment fragment;
  
  public ChatCallbackAdapter(AudienceControlFragment audienceControlFragment) {
    this.fragment = audienceControlFragment;
  }
  
  @Override
  public void onGiftSelected(ItemInfo giftItem, int giftIndex) {
  }
  
  @Override
  public void onGiftEvent(short type, int code, String desc) {
    // The alive check runs before the child fragment manager is requested, so an event that
    // arrives after the fragment's activity has gone is dropped.
    if (fragment.isActivityAlive()) {
      FragmentManager childFragmentManager = fragment.getChildFragmentManager();
      ((AppBridge) AppGlobals.settings).showHalfScreenPage(SessionManager.instance.getSessionId(),
          code, desc, childFragmentManager, null);
    }
  }
}
