package monitor;

/**
 * The network monitor's state code, which NetworkMonitor reads when the network type changes.
 */
public final class MonitorState {

    public static volatile int status;

    private MonitorState() {
    }
}
