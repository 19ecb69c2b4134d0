/*
 * Receives the result of switching a room's mic type from the host exit dialog. On success, it
 * writes the new type into the dialog's selected type and room state, refreshes the dialog, copies
 * the type into the room fragment's parameters and notifies that fragment's user info manager. It
 * then dismisses the dialog and shows a success toast. On failure, it only shows a failure toast.
 */
package com.lorvavan.audio.room.dialog;

import androidx.core.util.Consumer;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.info.RoomInfoUpdateReason;
import com.lorvavan.live.R;

import app.live.config.ToastUtils;
import app.model7.RoomState;
import app.room.control.ExitDialogArgs;
import app.room.control.FloatingWindowHelper;
import app.room.control.RoomFragment;
import app.room.control.RoomHolder;

public class MicTypeSwitchCallback implements Consumer<Boolean> {

    public final RoomExitHostDialog.HostCallback owner;

    public MicTypeSwitchCallback(RoomExitHostDialog.HostCallback owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Boolean success) {
        if (success) {
            RoomExitHostDialog outer = owner.outer;
            RoomInfo.RoomType newRoomType = owner.roomType;
            RoomState roomState = outer.roomState;
            // Without room state, both the local and the global updates are skipped, but the
            // dialog still dismisses and the success toast still shows.
            if (roomState != null) {
                //更新本地roomType
                outer.selectedType = newRoomType;
                roomState.roomInfo.type = newRoomType.getType();
                outer.refreshRoomType();

                //更新全局的roomType
                if (outer.host != null) {
                    FloatingWindowHelper.WindowHost host = ((ExitDialogArgs) outer.host).floatingWindow.host;
                    if (host != null) {
                        RoomHolder roomHolder = (RoomHolder) host;
                        // The type is written before the user info manager is notified, so the
                        // roomParam passed to it already holds the new value.
                        roomHolder.fragment.roomParam.roomInfo.type = newRoomType.getType();
                        RoomFragment room = roomHolder.fragment;
                        room.getUserInfoManager().onRoomInfoUpdated(room.roomParam, RoomInfoUpdateReason.RoomSetting_MicTypeSwitch);
                    }
                }
            }

            owner.outer.dismiss();
            ToastUtils.showToastRes(owner.outer.context, R.string.bns, 0);
        } else {
            String tag = RoomExitHostDialog.TAG;
            ToastUtils.showToastRes(owner.outer.context, R.string.blx, 0);
        }
    }
}
