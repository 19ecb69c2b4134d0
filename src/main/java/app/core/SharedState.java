package app.core;

/** The app-wide state that the recharge screens make sure exists before they show commodities. */
public final class SharedState {

    private static volatile SharedState instance;

    private SharedState() {
    }

    public static SharedState getInstance() {
        if (instance == null) {
            synchronized (SharedState.class) {
                if (instance == null) {
                    instance = new SharedState();
                }
            }
        }
        return instance;
    }
}
