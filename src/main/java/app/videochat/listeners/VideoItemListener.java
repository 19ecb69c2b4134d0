/*
 * Parse callback for the avatar SVGA: a parsed item is played on the fragment's avatar view, and a
 * parse error is ignored, leaving the view as it was.
 */
package app.videochat.listeners;

import androidx.annotation.NonNull;

import com.lorvavan.videochat.fragment.VideoChatPrepareFragment;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class VideoItemListener implements SVGAParser.ParseCompletion {
  private final VideoChatPrepareFragment fragment;

  public VideoItemListener(final VideoChatPrepareFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(@NonNull SVGAVideoEntity videoItem) {
    // The loaded item is set on the view before its animation starts.
    fragment.avatarSvga.setVideoItem(videoItem);
    fragment.avatarSvga.startAnimation();
  }

  @Override
  public void onError() {
  }
}
