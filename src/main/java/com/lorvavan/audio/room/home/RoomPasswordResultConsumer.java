/*
 * Handles the result of a room password update. On Success it closes the dialog, marks the
 * dialog's room as password-protected, stores it in SessionManager and shows a toast. Any other
 * code shows a fixed toast plus the code's own error tip.
 */
package com.lorvavan.audio.room.home;

import androidx.core.util.Consumer;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.home.request.RoomResponseCode;
import com.lorvavan.live.R;
import app.crypto.UiUtils;
import app.live.config.ToastUtils;
import app.session4.SessionManager;

public class RoomPasswordResultConsumer implements Consumer<RoomResponseCode> {
    public final RoomPasswordDialog dialog;

    public RoomPasswordResultConsumer(RoomPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(RoomResponseCode t) {
        if (t == RoomResponseCode.Success) {
            dialog.dismiss();
            RoomInfo roomInfo = dialog.roomData.room;
            // Changes the room object held by the dialog itself before it is passed to
            // SessionManager.
            roomInfo.passwordFlag = 1;
            SessionManager.instance.setRoomInfo(roomInfo);
            dialog.showToast(R.string.bco);
        } else {
            dialog.showToast(R.string.blx);
            ToastUtils.showToastText(UiUtils.getAppContext(), RoomResponseCode.getErrTip(t), 0);
        }
    }
}
