/*
 * Resets the capture page on click, clearing isCapturing before the static resetUi runs so the
 * reset already sees capture as stopped.
 */
package app.invite2;

import android.view.View;

import app.feed.VideoCaptureActivity;

public class ResetOnClickListener implements View.OnClickListener {
    public final VideoCaptureActivity owner;

    public ResetOnClickListener(VideoCaptureActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // reset
        owner.isCapturing.set(false);
        VideoCaptureActivity.resetUi(owner);
    }
}
