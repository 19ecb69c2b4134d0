package app.common.utils;

/**
 * Told of the live room's stream events: the push stream started, the host's stream entered and its first frame
 * shown, and the stream room's completion, errors and timeouts.
 */
public interface RoomListener {

    default void onPushStreamStarted() {
    }

    default void onHostStreamEntered() {
    }

    default void onHostFirstFrame() {
    }

    default void onLMStreamRoomCompleted(String type, String roomId, String userId) {
    }

    default void onLMStreamRoomError(int code, String message, String type, String roomId, String userId) {
    }

    default void onLMStreamRoomTimeout(int reason, String message, String type, String roomId, String userId) {
    }

    default void onStreamStateChanged(boolean fatal, int code) {
    }

    default void onStreamReady() {
    }
}
