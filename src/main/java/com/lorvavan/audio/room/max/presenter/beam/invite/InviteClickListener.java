/*
 * Handles a tap on an invite button in the invite list by asking the room module to take the
 * listed user onto a seat as an invited mic taker. The dialog's InviteListener supplies the room
 * control and the seat index. The result callback marks the user invited and selects the button on
 * success, or shows the error tip otherwise.
 */
package com.lorvavan.audio.room.max.presenter.beam.invite;

import android.view.View;

import androidx.core.util.Consumer;

import app.live.config.ToastUtils;

import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;
import com.lorvavan.live.R;

import java.util.Objects;

import selvavan.NortaRenListener;
import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;

public class InviteClickListener implements View.OnClickListener {
    public final RoomNortaRenAdapter.InviteViewHolder holder;
    public final RoomNortaRenAdapter.OnItemListener listener;
    public final NortaRenUserInfo userInfo;

    public InviteClickListener(RoomNortaRenAdapter.InviteViewHolder holder, RoomNortaRenAdapter.OnItemListener listener,
                               NortaRenUserInfo userInfo) {
        this.holder = holder;
        this.listener = listener;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // A selected button means this user was already invited, so repeat taps send nothing; the
        // flag is only set on success, so a failed invite can be retried.
        if (holder.inviteButton.isSelected()) {
            return;
        }
        Consumer<BeamResponseCode> callback = new Consumer<BeamResponseCode>() {
            @Override
            public void accept(BeamResponseCode code) {
                // Success marks both the data item and the button, keeping the two in step.
                if (code == BeamResponseCode.Success) {
                    userInfo.setInvited(true);
                    holder.inviteButton.setSelected(true);
                    ToastUtils.showToastRes(holder.inviteButton.getContext(), R.string.bbm, 1);
                } else {
                    ToastUtils.showToastText(holder.inviteButton.getContext(), BeamResponseCode.getErrTip(code, false), 1);
                }
            }
        };
        // Requires the item listener to be an InviteDialogAdapterListener, and the dialog's
        // listener, when set, to be a NortaRenListener; otherwise the cast throws
        // ClassCastException. A null dialog listener sends no request.
        RoomNortaRenDialog.InviteListener inviteListener = ((InviteDialogAdapterListener) listener).dialog.listener;
        if (inviteListener != null) {
            NortaRenListener nortaRenListener = (NortaRenListener) inviteListener;
            BaseViewAudioSelvaVan control = nortaRenListener.control;
            int position = nortaRenListener.seatIndex;
            TakeMicType type = TakeMicType.TakeMicBeInvited;
            Objects.requireNonNull(control);
            String uid = userInfo.getUid();
            control.roomModule.takeMicFromUser(control.roomId, uid, position, type, callback);
        }
    }
}
