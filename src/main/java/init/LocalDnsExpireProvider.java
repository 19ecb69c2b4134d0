/*
 * Supplies the local DNS expiry from remote config key local_dns_expire in group network_http2,
 * defaulting to 2*60*60, i.e. 7200; the task argument is unused.
 */
package init;

import app.config2.RemoteConfig;
import app.network.NetworkConfig;

public class LocalDnsExpireProvider implements NetworkConfig.ConfigProvider{
    public LocalDnsExpireProvider(NetworkInitTask task) {
    }

    public long getLocalDnsExpire() {
        return RemoteConfig.getInt("network_http2", "local_dns_expire", 2 * 60 * 60);
    }


}
