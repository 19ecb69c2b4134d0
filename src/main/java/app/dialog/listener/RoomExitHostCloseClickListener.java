/*
 * Calls endLiveSdk on the host room exit dialog when the attached close view is clicked.
 */
package app.dialog.listener;

import android.view.View;

import com.lorvavan.audio.room.dialog.RoomExitHostDialog;

public class RoomExitHostCloseClickListener implements View.OnClickListener {

    public final RoomExitHostDialog dialog;

    public RoomExitHostCloseClickListener(RoomExitHostDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.endLiveSdk();
    }
}
