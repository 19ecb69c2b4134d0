package app.flags;

public class LaunchFlags {

    // The launch time is reported once, at the main page's first focus.
    public static boolean pendingLaunchReport = true;

    public LaunchFlags(boolean justLaunch) {
    }
}
