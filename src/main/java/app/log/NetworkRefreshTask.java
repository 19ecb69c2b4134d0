/*
 * Runnable that calls NetworkMonitor.refreshNetworkState on whatever thread runs it.
 */
package app.log;

public class NetworkRefreshTask implements Runnable {
    @Override
    public void run() {
        NetworkMonitor.refreshNetworkState();
    }
}
