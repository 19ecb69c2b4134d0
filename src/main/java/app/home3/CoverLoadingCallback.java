package app.home3;

import android.view.View;

import ox.BooleanCallback;

/** The card video's loading callback: the cover stays shown while the video loads. */
public class CoverLoadingCallback implements BooleanCallback {
    public final ProfileCardFragment fragment;

    public CoverLoadingCallback(ProfileCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle(final boolean loading) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (loading && fragment.isActivityAlive() && fragment.thumbnail != null) {
                    fragment.thumbnail.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
