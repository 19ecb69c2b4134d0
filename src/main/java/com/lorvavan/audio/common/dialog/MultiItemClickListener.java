/*
 * Handles a tap on one row of a MultiButtonDialog by treating the dialog's listener as a
 * BeamSeatActionDialogListener and acting on the row's Operate value with that listener's control,
 * user and position. TakeUp applies for the beam unless taking up is blocked. Lock invites through
 * the room module with a BeamLockCallback. Invite invites to the beam at the listener's position.
 * The dialog is dismissed after an Operate row, except when TakeUp is blocked. Nothing happens
 * when the listener is null or the row object is not an Operate.
 */
package com.lorvavan.audio.common.dialog;

import app.resource.ResourceHelper;
import app.live.config.ToastUtils;
import selvavan.BeamApplyCallback;
import selvavan.BeamLockCallback;
import selvavan.BeamSessionControl;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;
import com.lorvavan.audio.room.max.presenter.beam.BeamSeatActionDialogListener;
import com.lorvavan.live.R;

import android.view.View;

public class MultiItemClickListener implements View.OnClickListener {
    public final MultiButtonDialog.MyAdapter adapter;
    public final MultiButtonDialog.MultiItem item;

    public MultiItemClickListener(MultiButtonDialog.MyAdapter adapter, MultiButtonDialog.MultiItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        MultiButtonDialog dialog = adapter.outer;
        MultiButtonDialog.Callback2 listener = dialog.listener;
        if (listener != null) {
            MultiButtonDialog.MultiItem item = this.item;
            // Requires the dialog's listener to be a BeamSeatActionDialogListener; the cast throws
            // ClassCastException for any other Callback2.
            BeamSeatActionDialogListener actionListener = (BeamSeatActionDialogListener) listener;
            if (item.getObj() instanceof BaseViewAudioSelvaVan.Operate) {
                BaseViewAudioSelvaVan.Operate operate = (BaseViewAudioSelvaVan.Operate) item.getObj();
                if (operate == BaseViewAudioSelvaVan.Operate.TakeUp) {
                    // When blocked, a toast with text from ResourceHelper is shown on the
                    // control's activity. The method returns before dismiss, so the dialog stays
                    // open.
                    if (actionListener.control.isTakeUpBlocked()) {
                        BeamSessionControl control = actionListener.control;
                        String text = ResourceHelper.getInstance().getString(R.string.bnw);
                        ToastUtils.showToastText(control.activity, text, 0);
                        return;
                    }
                    actionListener.control.applyBeam(new BeamApplyCallback(actionListener));
                } else if (operate == BaseViewAudioSelvaVan.Operate.Lock) {
                    BaseViewAudioSelvaVan control = actionListener.control;
                    GroupAudioUser user = actionListener.user;
                    int seatIndex = actionListener.position;
                    // Passes the control's own roomId and seatIndex plus the target position, and
                    // gives the same true flag to both the invite call and the BeamLockCallback.
                    control.roomModule.inviteUser(control.roomId, control.seatIndex, seatIndex, true, new BeamLockCallback(control, user, true, seatIndex));
                } else if (operate == BaseViewAudioSelvaVan.Operate.Invite) {
                    actionListener.control.inviteToBeam(actionListener.position);
                }
                dialog.dismiss();
            }
        }
    }
}
