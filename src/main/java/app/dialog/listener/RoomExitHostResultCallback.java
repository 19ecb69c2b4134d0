/*
 * Handles the response code of a room request made from the host exit dialog. It reports success
 * or failure to an optional Boolean consumer and shows the error tip as a long toast on failure.
 * On success it stores the dialog's room info in the session manager.
 */
package app.dialog.listener;

import android.widget.Toast;

import androidx.core.util.Consumer;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.room.dialog.RoomExitHostDialog;
import com.lorvavan.audio.room.home.request.RoomResponseCode;

import app.live.config.ToastUtils;
import app.session4.SessionManager;

public class RoomExitHostResultCallback implements Consumer<RoomResponseCode> {

    public final RoomExitHostDialog dialog;
    public final Consumer<Boolean> callback;

    public RoomExitHostResultCallback(RoomExitHostDialog dialog, Consumer<Boolean> callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void accept(RoomResponseCode responseCode) {
        // Any code other than Success counts as a failure.
        if (responseCode != RoomResponseCode.Success) {
            if (callback != null) {
                callback.accept(Boolean.FALSE);
            }
            // The dialog is read through its proxy base type to reach the context used for the
            // toast.
            LMDialogFragmentProxy proxy = dialog;
            ToastUtils.showToastText(proxy.context, RoomResponseCode.getErrTip(responseCode), Toast.LENGTH_LONG);
            return;
        }
        if (callback != null) {
            callback.accept(Boolean.TRUE);
        }
        // The consumer is told before the session's room info is updated.
        SessionManager.instance.setRoomInfo(dialog.roomState.roomInfo);
    }
}
