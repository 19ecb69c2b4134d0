/*
 * One click listener that serves two actions of the room exit dialog; the action code given at
 * construction picks which one.
 */
package app.dialog.listener;

import android.view.View;

import com.lorvavan.audio.room.dialog.RoomExitDialog;

public final class RoomExitActionClickListener implements View.OnClickListener {
    public final int action;
    public final RoomExitDialog dialog;

    public RoomExitActionClickListener(RoomExitDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 minimizes the room; any other value, such as 1, reports it.
        switch (this.action) {
            case 0:
                this.dialog.minimizeRoom();
                return;
            default:
                this.dialog.reportRoom();
                return;
        }
    }
}
