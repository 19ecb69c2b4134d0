package app.event;

/** The source of a login-channel click (the call buttons of the login pages share one). */
public interface ChannelAction {
}
