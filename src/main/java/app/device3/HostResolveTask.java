/*
 * Resolves one host name on the thread that runs it and stores the IP text in the shared client's
 * resolvedHost field.
 */
package app.device3;

import java.net.InetAddress;

public class HostResolveTask implements Runnable{
    public final HttpClient httpClient;
    public final String host;

    public HostResolveTask(HttpClient httpClient, String host){
        this.httpClient = httpClient;
        this.host = host;
    }

    @Override
    public void run() {
        try {
            InetAddress address = InetAddress.getByName(host);
            httpClient.resolvedHost = address.getHostAddress();

        } catch (Exception e) {
            // On any lookup failure resolvedHost keeps its old value.
            e.printStackTrace();
        }
    }
}
