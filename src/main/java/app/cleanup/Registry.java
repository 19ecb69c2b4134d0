package app.cleanup;

/** State of the page-statistics registry that the web view reads before it reports. */
public final class Registry {
    public static int state;

    private Registry() {
    }
}
