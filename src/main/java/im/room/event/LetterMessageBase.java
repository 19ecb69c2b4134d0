package im.room.event;

import androidx.annotation.NonNull;

import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;

import app.auth3.TokenHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the room's letter events (block, kick out, invites, beam freeze) to every registered
 * RoomEventListener, in the order they registered.
 */
public class LetterMessageBase {
    public final List<RoomEventListener> listeners = new ArrayList<>();

    public void addListener(RoomEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RoomEventListener listener) {
        listeners.remove(listener);
    }

    public void notifyUserBlock(UserBlockMessage message) {
        for (RoomEventListener listener : new ArrayList<>(listeners)) {
            listener.onUserBlock(message);
        }
    }

    public void notifyRoomInviteGame(RoomInviteGameMessage message) {
        for (RoomEventListener listener : new ArrayList<>(listeners)) {
            listener.onRoomInviteGame(message);
        }
    }

    public void notifyRoomKickOut(RoomKickOutMessage message) {
        for (RoomEventListener listener : new ArrayList<>(listeners)) {
            listener.onRoomKickOut(message);
        }
    }

    public void notifyRoomInvite(RoomInviteMessage message) {
        for (RoomEventListener listener : new ArrayList<>(listeners)) {
            listener.onRoomInvite(message);
        }
    }

    public void notifyBeamFreezeNotice(@NonNull TokenHolder tokenHolder) {
        for (RoomEventListener listener : new ArrayList<>(listeners)) {
            listener.onBeamFreezeNotice(tokenHolder);
        }
    }

    public void onUserBlocked(UserBlockMessage message) {
        notifyUserBlock(message);
    }

    public void onGameInvite(RoomInviteGameMessage message) {
        notifyRoomInviteGame(message);
    }

    public void onRoomInvite(RoomInviteMessage message) {
        notifyRoomInvite(message);
    }

    public void onRoomKickOut(RoomKickOutMessage message) {
        notifyRoomKickOut(message);
    }

    public void onBeamFreezeNotice(@NonNull TokenHolder tokenHolder) {
        notifyBeamFreezeNotice(tokenHolder);
    }
}
