/*
 * Click listener for the capture page that asks the shared live-room manager to switch the camera,
 * passing true on every click.
 */
package app.invite2;

import android.view.View;

import app.common.utils.LiveRoomManager;
import app.feed.VideoCaptureActivity;

public class EnableOnClickListener implements View.OnClickListener {
    public final VideoCaptureActivity owner;

    public EnableOnClickListener(VideoCaptureActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LiveRoomManager.getInstance().switchCamera(true);
    }
}
