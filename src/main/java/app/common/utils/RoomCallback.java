package app.common.utils;

import com.lorvavan.audio.room.info.RoomUserRole;

/**
 * The page that opened a stream room in LiveRoomManager: which room it is, whether its user owns it and whether
 * the two video layers are shown swapped.
 */
public interface RoomCallback {

    String getRoomId();

    RoomUserRole getUserRole();

    boolean isMicMuted();

    void toggleMute();

    boolean isCameraEnabled();

    String getStreamToken();

    void logPageEvent();

    void sendWelcomeMessages();

    void onStreamError(boolean fatal, int code);

    default String getCallbackRoomId() {
        return getRoomId();
    }

    default boolean isRoomOwner() {
        return getUserRole() == RoomUserRole.Owner;
    }

    default boolean isLayoutSwapped() {
        return false;
    }
}
