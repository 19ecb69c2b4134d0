/*
 * Recharge-dialog listener that only carries the video chat fragment in a public field. This class
 * body adds no callback code of its own.
 */
package app.videochat.listeners;

import com.lorvavan.videochat.dialog.MatchConvertVideoRechargeDialog;
import com.lorvavan.videochat.fragment.VideoChatFragment;

public class MatchConvertRechargeListener implements MatchConvertVideoRechargeDialog.Listener {
  public final VideoChatFragment fragment;

  public MatchConvertRechargeListener(final VideoChatFragment fragment) {
    this.fragment = fragment;
  }
}
