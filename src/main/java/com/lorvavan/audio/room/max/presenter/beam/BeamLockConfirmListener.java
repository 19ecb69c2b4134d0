/*
 * Dialog callback that, on confirm, asks the controller's room module to switch the lock state of
 * one seat and passes the result to BeamLockResultConsumer. It keeps the controller, the seat
 * position, the lock state when the dialog was built and the seat's user for that consumer.
 */
package com.lorvavan.audio.room.max.presenter.beam;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;

/**
 * 锁麦确认监听
 */
public class BeamLockConfirmListener extends TwoButtonWithTitleDialog.DialogCallback {


    public final BaseViewAudioSelvaVan control;
    public final int position;
    public final boolean locked;
    public final GroupAudioUser user;

    public BeamLockConfirmListener(BaseViewAudioSelvaVan control, int position, boolean locked, GroupAudioUser user) {
        this.control = control;
        this.position = position;
        this.locked = locked;
        this.user = user;
    }

    @Override
    public void onConfirm() {
        // !locked asks for the opposite of the stored state, so a seat built with locked true is
        // asked to unlock.
        control.roomModule.inviteUser(control.roomId, control.seatIndex, position, !locked, new BeamLockResultConsumer(this));
    }
}
