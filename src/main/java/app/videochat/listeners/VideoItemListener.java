package app.videochat.listeners;

import androidx.annotation.NonNull;

import com.lorvavan.videochat.fragment.VideoChatPrepareFragment;

public class VideoItemListener implements gt.i_2.d_2 {
  private final VideoChatPrepareFragment fragment;

  public VideoItemListener(final VideoChatPrepareFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(@NonNull gt.n_2 videoItem) {
    // The loaded item is set on the view before e() is called on it.
    fragment.avatarSvga.setVideoItem(videoItem);
    fragment.avatarSvga.e();
  }

  @Override
  public void onError() {
  }
}
