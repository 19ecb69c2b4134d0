/*
 * Acts on the user's answer to a mic invitation. A true result asks the room operations, reached
 * through the invite callback's control, to take the mic for the inviter with the given mic type;
 * a false result does nothing.
 */
package selvavan;

import androidx.core.util.Consumer;

import app.dialog.listener.FlagConsumer;

import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;

public final class InviteAcceptCallback implements Consumer {
    public final NortaRenDismissListener owner;
    public final RoomInviteMessage inviteMessage;
    public final TakeMicType micType;

    public InviteAcceptCallback(NortaRenDismissListener nortaRenDismissListener, RoomInviteMessage roomInviteMessage, TakeMicType takeMicType) {
        this.owner = nortaRenDismissListener;
        this.inviteMessage = roomInviteMessage;
        this.micType = takeMicType;
    }

    @Override
    public final void accept(Object obj) {
        NortaRenDismissListener nortaRenDismissListener = this.owner;
        RoomInviteMessage roomInviteMessage = this.inviteMessage;
        TakeMicType takeMicType = this.micType;
        // Unboxing means a null argument throws NullPointerException here.
        boolean accepted = ((Boolean) obj).booleanValue();
        if (accepted) {
            // The inviter's id comes from the invite message, not from the control.
            nortaRenDismissListener.control.roomOperations.requestTakeMic(roomInviteMessage.getInviterUserId(), takeMicType, FlagConsumer.DEFAULT);
        }
    }
}
