package app.card.action;

/**
 * The page that a live room card tells of its clicks (the live room fragment's BcdRef).
 */
public interface RoomListener {
}
