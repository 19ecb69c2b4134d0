/*
 * Calls endLiveSdk on the room exit dialog when the attached retry view is clicked.
 */
package app.dialog.listener;

import android.view.View;

import com.lorvavan.audio.room.dialog.RoomExitDialog;

public class RoomExitRetryClickListener implements View.OnClickListener {

    public final RoomExitDialog dialog;

    public RoomExitRetryClickListener(RoomExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.endLiveSdk();
    }
}
