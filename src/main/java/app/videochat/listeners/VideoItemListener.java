package app.videochat.listeners;

import androidx.annotation.NonNull;

import com.lorvavan.videochat.fragment.VideoChatPrepareFragment;

import svga.SVGAParser;
import svga.VideoItem;

public class VideoItemListener implements SVGAParser.ParseCallback {
  private final VideoChatPrepareFragment fragment;

  public VideoItemListener(final VideoChatPrepareFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onVideoParsed(@NonNull VideoItem videoItem) {
    // The loaded item is set on the view before its animation starts.
    fragment.avatarSvga.setVideoItem(videoItem);
    fragment.avatarSvga.startAnimation();
  }

  @Override
  public void onError() {
  }
}
