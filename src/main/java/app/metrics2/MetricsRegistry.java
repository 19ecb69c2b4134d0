/*
 * Publicly writable record of metrics settings, counters and call-report fields, plus a
 * thread-safe map of named MetricEntry objects that getOrCreateEntry fills on demand.
 */
package app.metrics2;

import java.util.concurrent.ConcurrentHashMap;

import app.analytics3.ParcelWriter;

public class MetricsRegistry {
    public boolean enabled = false;
    public ConcurrentHashMap<String, MetricEntry> entries = new ConcurrentHashMap<>();

    public int queueSize;
    public int flushInterval;
    public int maxEntries;
    public int batchSize;
    public String endpoint;

    public long lastFlushTime;
    public int sendCount;
    public int failCount;
    public int retryCount;
    public long startTime;
    public String sessionKey;
    public String deviceId;

    public int role;
    public int isHost;
    public int pullFromServer;
    public int playCount;
    public int playRealNum;
    public int errorCode;
    public long loginTime;
    public long loginResultTime;
    public String pullUrl;
    public String hostPullUrl;
    // The pull side's base info (LiveSessionBase.setVcallReportDataBaseInfo).
    public int networkType;
    public String roomId;
    public int roomType;
    public String vid;

    /**
     * Returns null for keys that ParcelWriter.isEmpty rejects. Otherwise, a first call with a key
     * such as "fps" stores a new MetricEntry, and later calls return that stored entry while it
     * stays in the map.
     */
    public MetricEntry getOrCreateEntry(String key) {
        if (ParcelWriter.isEmpty(key)) return null;
        if (entries.get(key) == null) {
            entries.put(key, new MetricEntry());
        }
        return entries.get(key);
    }
}
