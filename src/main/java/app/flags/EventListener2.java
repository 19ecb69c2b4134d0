package app.flags;

/**
 * Supplies the current value of a remote-config flag (app.util3.ChatUtils reads it from RemoteConfigHub).
 */
public interface EventListener2 {

    Object get();
}
