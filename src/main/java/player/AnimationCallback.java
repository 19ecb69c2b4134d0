package player;

/**
 * The timeline told about a player's frames as they are drawn.
 */
public interface AnimationCallback {
}
