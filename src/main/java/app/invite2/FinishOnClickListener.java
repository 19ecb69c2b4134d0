/*
 * Finishes the activity hosting the video preview fragment on click, skipping the call when the
 * fragment has no activity, for example after detaching.
 */
package app.invite2;

import android.view.View;

import app.feed.VideoPreviewFragment;

public class FinishOnClickListener implements View.OnClickListener {
    public final VideoPreviewFragment owner;

    public FinishOnClickListener(VideoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.getActivity() != null) {
            owner.getActivity().finish();
        }
    }
}
