/*
 * Click handler that sets the fragment's isInBackground flag before toggling the camera, so the
 * flag is already true when toggleCamera runs.
 */
package app.videochat.listeners;

import android.view.View;

import com.lorvavan.videochat.fragment.VideoChatFragment;

public class VideoChatClickListener implements View.OnClickListener {
  private final VideoChatFragment fragment;

  public VideoChatClickListener(final VideoChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.isInBackground = true;
    fragment.toggleCamera();
  }
}
