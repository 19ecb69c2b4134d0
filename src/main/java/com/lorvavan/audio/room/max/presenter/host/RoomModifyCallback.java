/*
 * Handles the server result of a room content edit. On success it dismisses the dialog and stores
 * newValue into the title, description or welcome field chosen by the dialog's type. It then
 * pushes the updated room info to SessionManager and shows a success toast. Any other code shows
 * the error text from RoomResponseCode.getErrTip.
 */
package com.lorvavan.audio.room.max.presenter.host;

import android.widget.Toast;

import androidx.core.util.Consumer;

import app.live.config.ToastUtils;
import app.session4.SessionManager;

import com.lorvavan.audio.room.home.request.RoomResponseCode;
import com.lorvavan.live.R;

public class RoomModifyCallback implements Consumer<RoomResponseCode> {
    public final RoomContentModifyDialog dialog;
    public final String newValue;

    public RoomModifyCallback(RoomContentModifyDialog modifyDialog, String newValue) {
        this.dialog = modifyDialog;
        this.newValue = newValue;
    }

    @Override
    public void accept(RoomResponseCode responseCode) {
        if (responseCode == RoomResponseCode.Success) {
            dialog.dismiss();
            if (dialog.type == RoomContentModifyDialog.Type.Title) {
                dialog.roomState.roomInfo.roomTitle = newValue;
            } else if (dialog.type == RoomContentModifyDialog.Type.Des) {
                dialog.roomState.roomInfo.description = newValue;
            } else if (dialog.type == RoomContentModifyDialog.Type.Welcome) {
                dialog.roomState.roomInfo.welcome = newValue;
            }
            // Runs on every success, even when type matches none of the three branches, in which
            // case the unchanged room info is stored.
            SessionManager.instance.setRoomInfo(dialog.roomState.roomInfo);

            ToastUtils.showToastRes(dialog.context, R.string.bns, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToastText(
                    dialog.context,
                    RoomResponseCode.getErrTip(responseCode),
                    Toast.LENGTH_SHORT);
        }
    }
}
