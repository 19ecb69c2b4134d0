package app.room.presenter;

/** The host (room page, room service or gift panel) that a room presenter is attached to. */
public interface PresenterContext {
}
