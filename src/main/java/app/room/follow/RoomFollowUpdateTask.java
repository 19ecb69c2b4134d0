/*
 * Runnable that applies a finished follow request to the dialog: updateFollowState runs for the
 * stored position only when the dialog is still showing, the result is true and the return code is
 * ServerReturnCode.Success; otherwise nothing happens.
 */
package app.room.follow;

import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowListDialog;
import com.lorvavan.follow.ServerReturnCode;

public class RoomFollowUpdateTask implements Runnable {
    public final RoomFollowListDialog dialog;
    public final Boolean success;
    public final ServerReturnCode code;
    public final int position;

    public RoomFollowUpdateTask(RoomFollowListDialog roomFollowListDialog, Boolean bool, ServerReturnCode serverReturnCode, int i) {
        this.dialog = roomFollowListDialog;
        this.success = bool;
        this.code = serverReturnCode;
        this.position = i;
    }

    @Override
    public void run() {
        boolean updateSuccess = false;
        RoomFollowListDialog roomFollowListDialog = this.dialog;
        Boolean bool = this.success;
        ServerReturnCode serverReturnCode = this.code;
        int i = this.position;
        // The dialog check comes first, and success is unboxed only after it, so a null result
        // throws NullPointerException only while the dialog is showing.
        if (roomFollowListDialog.isDialogShowing() && bool.booleanValue() && serverReturnCode == ServerReturnCode.Success) {
            updateSuccess = true;
        }
        if (updateSuccess) {
            roomFollowListDialog.updateFollowState(i);
        }
    }
}
