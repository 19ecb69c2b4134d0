package app.ui7;

/** When the start's timed phase began (0 once it was reported). */
public class StartupTimer {
    public static long timestamp;
}
