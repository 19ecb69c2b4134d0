package callback;

/**
 * What a gift animator reports through; the client's own callback carries the client back to it.
 */
public interface EmptyAnimationCallback {
}
