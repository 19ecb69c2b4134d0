package startup;

/** The stage the app's start has reached. */
public final class StartupState {
    public static int level;

    private StartupState() {
    }
}
