/*
 * Touch listener whose true return consumes every event on the attached view. The fragment
 * argument is not kept.
 */
package app.videochat.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.lorvavan.videochat.fragment.VideoChatFragment;

public class TouchBlockListener implements View.OnTouchListener {
  public TouchBlockListener(final VideoChatFragment fragment) {
  }

  // consumes every touch event
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
