/*
 * Calls endLiveSdk on the room exit dialog whenever the attached view is clicked.
 */
package app.dialog.listener;

import android.view.View;

import com.lorvavan.audio.room.dialog.RoomExitDialog;

public class RoomExitClickListener implements View.OnClickListener {

    public final RoomExitDialog dialog;

    public RoomExitClickListener(RoomExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.endLiveSdk();
    }
}
