package app.room.control;

import androidx.annotation.NonNull;

import com.lorvavan.audio.room.core.keep.KeepResult;
import com.lorvavan.audio.room.request.RoomLeaveType;

import app.room.manager.ManagerCallback;

/**
 * The answer to the exit dialog's minimize: once the floating window is shown, the room page is
 * released in the minimized mode and the room stays kept for the floating window.
 */
public class KeepResultListener implements ManagerCallback {
    public final ExitDialogArgs args;

    public KeepResultListener(ExitDialogArgs args) {
        this.args = args;
    }

    @Override
    public void onResult(@NonNull KeepResult keepResult) {
        if (keepResult == KeepResult.Success && args.floatingWindow.host != null) {
            RoomFragment.releaseWithoutClose(((RoomHolder) args.floatingWindow.host).fragment, RoomLeaveType.MinMode);
        }
    }
}
