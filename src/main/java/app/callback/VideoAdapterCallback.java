package app.callback;

import app.profile.widget.EditVideoView;

import com.lorvavan.user.adapter.EditVideoAdapter;

/** Ties the video grid's adapter to the view that holds it (its click listener, its list). */
public class VideoAdapterCallback implements EditVideoAdapter.EditVideoCallback {
    public final EditVideoView videoView;

    public VideoAdapterCallback(EditVideoView videoView) {
        this.videoView = videoView;
    }
}
