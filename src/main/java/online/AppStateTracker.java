package online;

/** Keeps whether the app is in the foreground, and since when. */
public class AppStateTracker {
    public volatile boolean foreground;
    public volatile long changedAt;

    public static class Holder {
        public static final AppStateTracker INSTANCE = new AppStateTracker();
    }

    public void onForeground(boolean foreground) {
        this.foreground = foreground;
        this.changedAt = System.currentTimeMillis();
    }

    public void onBackground() {
        onForeground(false);
    }
}
