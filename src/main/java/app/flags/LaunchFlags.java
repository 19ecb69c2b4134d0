package app.flags;

public class LaunchFlags {

    public LaunchFlags(boolean justLaunch) {
    }
}
