/*
 * Base request for a timed TCP reachability check, carrying the target, timeout, timing fields and
 * result callback; disabled unless a subclass overrides isEnabled.
 */
package net.alvalix;

public abstract class ConnectProbe {

    public interface ResultCallback {
        void onResult(boolean reachability);
    }

    public String host = null;
    public int port = 0;
    public int timeoutMs = 0;

    public long startTime = 0;
    public long endTime = 0;
    public ResultCallback callback = null;

    public boolean isEnabled() {
        return false;
    }

}
