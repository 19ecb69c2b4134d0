package app.match.ui2;

import android.view.View;

import app.home3.VideoMatchFragment;

/** Tapping the video area starts the camera preview again when no match is running. */
public class VideoClickListener implements View.OnClickListener {
    public final VideoMatchFragment fragment;

    public VideoClickListener(VideoMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.restartPreviewIfIdle();
    }
}
