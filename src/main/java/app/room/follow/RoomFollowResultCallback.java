/*
 * Receives a follow request's result and return code and hands them, with the list position they
 * refer to, to a RoomFollowUpdateTask posted through MainThread2.post2, which decides whether the
 * dialog's row is updated.
 */
package app.room.follow;

import app.callback.ResultCallback;
import app.exec.MainThread2;

import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowListDialog;
import com.lorvavan.follow.ServerReturnCode;

import java.util.Objects;

public final class RoomFollowResultCallback implements ResultCallback {
    public final RoomFollowListDialog dialog;
    public final int position;

    @Override
    public final void onResult(Object result, Object returnCode) {
        RoomFollowListDialog dialog = this.dialog;
        int i = this.position;
        // The untyped arguments are cast to Boolean and ServerReturnCode; any other type throws
        // ClassCastException here.
        Boolean success = (Boolean)result;
        ServerReturnCode code = (ServerReturnCode)returnCode;
        String argKey = RoomFollowListDialog.roomIdArgKey;
        // A null dialog fails here, before anything is posted.
        Objects.requireNonNull(dialog);
        MainThread2.post2(new RoomFollowUpdateTask(dialog, success, code, i));
    }

    public RoomFollowResultCallback(RoomFollowListDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }
}
