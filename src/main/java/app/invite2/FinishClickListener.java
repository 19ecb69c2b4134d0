/*
 * Finishes the video preview activity on any click of the view it is attached to.
 */
package app.invite2;

import android.view.View;

import app.feed.VideoPreviewActivity;

public class FinishClickListener implements View.OnClickListener {
    public final VideoPreviewActivity owner;

    public FinishClickListener(VideoPreviewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
