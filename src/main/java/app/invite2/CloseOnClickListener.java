/*
 * Finishes the capture activity when the view it is attached to is clicked.
 */
package app.invite2;

import android.view.View;

import app.feed.VideoCaptureActivity;

public class CloseOnClickListener implements View.OnClickListener {
    public final VideoCaptureActivity owner;

    public CloseOnClickListener(VideoCaptureActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
