package com.lorvavan.network.dns;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What is known about each host address the app connected to: where the address came from and
 * how many connections to it failed in a row. Entries are keyed by host and address.
 */
public class IPStatusCache {

    /** Where an address was found. */
    public enum IP_TYPE {
        UNKNOWN, IP_SYSTEM, IP_LOCAL_CACHE, IP_GA, IP_GOOGLE_HTTP_DNS
    }

    public static class HostStatus {
        public IP_TYPE type = IP_TYPE.UNKNOWN;
        public int failCount;
    }

    /** The status of an address found by a resolver. */
    public static class IpStatus extends HostStatus {
        public final Object source;

        public IpStatus(Object source) {
            this.source = source;
        }
    }

    public static final IPStatusCache instance = new IPStatusCache();

    /** The statuses by buildKey(host, address); resolvers and the HTTP engine read it by their own names for the status. */
    @SuppressWarnings("rawtypes")
    public final Map statusMap = new ConcurrentHashMap();

    public static IPStatusCache getInstance() {
        return instance;
    }

    public String buildKey(String host, String address) {
        return host + "/" + address;
    }
}
