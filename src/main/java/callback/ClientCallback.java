package callback;

/**
 * A callback that wraps an animation client.
 */
public interface ClientCallback {
}
