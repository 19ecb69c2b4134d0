/*
 * Holds the PingProbe given at construction; the task argument is not kept.
 */
package init;

import app.log.PingProbe;

public class DnsLogWrapper implements PingProbe.PingListener {

    public final PingProbe delegate;

    public DnsLogWrapper(NetworkInitTask task, PingProbe delegate) {
        this.delegate = delegate;
    }
}
