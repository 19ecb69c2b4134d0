/*
 * On confirm, notifies each InviteEventListener registered in the control's listener registry, in
 * list order. It also keeps the invite message and mic type it was built with.
 */
package selvavan;

import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;
import com.lorvavan.audio.room.max.presenter.beam.invite.BeInviteDialog;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;

import nortaren.InviteEventListener;
import app.listener.registry.ListenerRegistry;

public class NortaRenDismissListener extends BeInviteDialog.InviteCallback {
    public final BaseViewAudioSelvaVan control;
    public final RoomInviteMessage message;
    public final TakeMicType type;

    public NortaRenDismissListener(BaseViewAudioSelvaVan beamSessionControl, RoomInviteMessage roomInviteMessage, TakeMicType micType) {
        this.control = beamSessionControl;
        this.message = roomInviteMessage;
        this.type = micType;
    }

    @Override
    public void onConfirm() {
        ListenerRegistry inviteListeners = control.listenerRegistry;
        // The size is read once, so a listener added during the loop is not reached in this pass.
        int count = inviteListeners.listeners.size();
        for (int i = 0; i < count; i++) {
            // Every registered entry has to be an InviteEventListener, or this cast throws
            // ClassCastException.
            InviteEventListener cb = (InviteEventListener) inviteListeners.listeners.get(i);
            cb.onEvent();
        }
    }
}
