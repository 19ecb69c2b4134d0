package app.event;

/**
 * A skin: what the skinnable views are told to apply, looked up by its key in the skin registry.
 */
public class SkinEvent {
}
