package app.config8;

import app.listener.AccountListener;
import app.listener.registry.ListenerRegistry;

/** The app-wide state: the listeners that hear of account changes. */
public class AppState {

    public final ListenerRegistry<AccountListener> registry = new ListenerRegistry<AccountListener>() {
    };

    public static class Holder {
        public static final AppState INSTANCE = new AppState();
    }
}
