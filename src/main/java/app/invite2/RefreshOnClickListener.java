/*
 * Click listener that asks the capture activity to close its fragment through closeFragment, with
 * no checks of its own.
 */
package app.invite2;

import android.view.View;

import app.feed.VideoCaptureActivity;

public class RefreshOnClickListener implements View.OnClickListener {
    public final VideoCaptureActivity owner;

    public RefreshOnClickListener(VideoCaptureActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.closeFragment();
    }
}
