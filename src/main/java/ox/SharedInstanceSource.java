package ox;

/**
 * Settings shared by the players; SharedInstanceProvider holds the one instance.
 */
public interface SharedInstanceSource {
}
