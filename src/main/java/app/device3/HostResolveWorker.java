/*
 * Looks up hostName when run and writes its IP address string into cli.resolvedHost, overwriting
 * whatever the client held.
 */
package app.device3;

import java.net.InetAddress;

public class HostResolveWorker implements Runnable{
    public final HttpClient cli;
    public final String hostName;

    public HostResolveWorker(HttpClient cli, String hostName){
        this.cli = cli;
        this.hostName = hostName;
    }

    @Override
    public void run() {
        try {
            InetAddress address = InetAddress.getByName(hostName);
            cli.resolvedHost = address.getHostAddress();

        } catch (Exception e) {
            // Lookup errors are printed and swallowed, and the field is left unchanged.
            e.printStackTrace();
        }
    }
}
