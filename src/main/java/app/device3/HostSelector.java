package app.device3;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The upload's host cache: addresses known for each COS host, the fastest storage region, and the files
 * whose hosts were probed. One instance, set up for a service id by the first upload task.
 */
public class HostSelector {
    public static HostSelector instance;
    public String serviceId = "";
    public boolean initialized;
    public NetworkState networkState;
    public Region fastest = new Region();
    public final Map<String, List<String>> cachedHosts = Collections.synchronizedMap(new HashMap<String, List<String>>());
    public final Map<String, Object> probedHosts = Collections.synchronizedMap(new HashMap<String, Object>());

    /** A storage region; store is its id, empty while none is known. */
    public static class Region {
        public String store = "";
    }

    public static synchronized HostSelector getInstance() {
        if (instance == null) {
            instance = new HostSelector();
        }
        return instance;
    }

    /** Forgets what was cached, so hosts are looked up afresh. */
    public void reload() {
        cachedHosts.clear();
        probedHosts.clear();
        fastest = new Region();
    }

    public boolean hasHosts(String host) {
        List<String> hosts = cachedHosts.get(host);
        return hosts != null && !hosts.isEmpty();
    }

    public List<String> getCachedHosts(String host) {
        return cachedHosts.get(host);
    }
}
