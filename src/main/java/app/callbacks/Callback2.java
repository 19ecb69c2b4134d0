package app.callbacks;

/**
 * The callback that ChatUtils keeps for the chat helpers (ChatUtils.callback); nothing calls it yet.
 */
public interface Callback2 {
}
