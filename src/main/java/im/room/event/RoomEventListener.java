/*
 * Callback contract for room events such as invites, kick-outs and blocks; implementations
 * register through RoomEventSource to receive them.
 */
package im.room.event;

import androidx.annotation.NonNull;

import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;

import app.auth3.TokenHolder;

public interface RoomEventListener {

    void onUserBlock(UserBlockMessage message);

    void onRoomInviteGame(RoomInviteGameMessage message);

    void onRoomKickOut(RoomKickOutMessage message);

    /**
     * Unlike the other callbacks, this one receives a TokenHolder rather than a message object,
     * and the holder must not be null.
     */
    void onBeamFreezeNotice(@NonNull TokenHolder tokenHolder);

    void onRoomInvite(RoomInviteMessage message);
}
