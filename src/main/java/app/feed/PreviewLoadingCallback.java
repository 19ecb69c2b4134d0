package app.feed;

import android.view.View;

import ox.BooleanCallback;

/** The preview video's loading callback: the cover stays shown while the video loads. */
public class PreviewLoadingCallback implements BooleanCallback {
    public final VideoPreviewFragment fragment;

    public PreviewLoadingCallback(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle(final boolean loading) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (loading && fragment.isActivityAlive() && fragment.coverView != null) {
                    fragment.coverView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
