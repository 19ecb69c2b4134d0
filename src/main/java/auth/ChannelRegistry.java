package auth;

/** The name under which the messaging service reaches the push registration: the one Preferences instance. */
public class ChannelRegistry extends Preferences {

    public static class Holder {
        public static final auth.ChannelRegistry INSTANCE = new auth.ChannelRegistry();
    }
}
