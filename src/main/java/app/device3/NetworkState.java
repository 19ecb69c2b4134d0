package app.device3;

/**
 * The upload's network state: whether each signature request also resolves its host's address for the reports.
 */
public class NetworkState {
    public static boolean probeEnabled = true;

    public static boolean isProbeEnabled() {
        return probeEnabled;
    }
}
