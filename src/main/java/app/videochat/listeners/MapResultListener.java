/*
 * Replaces the fragment's timed-message map when a callback reports result 1 with a map. Any other
 * result or payload leaves the current map in place.
 */
package app.videochat.listeners;

import app.timed.TimedMessage;

import java.util.List;

import com.lorvavan.videochat.fragment.VideoChatFragment;

import java.util.Map;

import app.util5.EventCallback;

public class MapResultListener implements EventCallback {
  private final VideoChatFragment fragment;

  public MapResultListener(final VideoChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onEvent(int result, Object data) {
    if (result == 1 && data instanceof Map) {
      fragment.timedMessages = (Map<Long, List<TimedMessage>>) data;
    }
  }
}
