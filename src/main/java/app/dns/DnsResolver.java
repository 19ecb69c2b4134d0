/*
 * Keeps a map from lower-cased host name to its last resolved address and refreshes it in the
 * background on a two-thread scheduled pool. refresh queues a ResolveTask when forced or when the
 * host has no entry yet; the task tries InetAddress.getByName up to three times and stores the
 * address only on success, so a failed lookup keeps any earlier address. The constructor schedules
 * refreshTask to run first 30 seconds after creation and then every 30 seconds, forcing a refresh
 * of every host already in the map. getAddress only reads the map and never starts a lookup, so a
 * host has no address until refresh has been called for it and its task has finished.
 */
package app.dns;

import android.text.TextUtils;

import codec.StringDecoder;
import codec.DecoderHolder;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Giữ địa chỉ đã phân giải theo host và phân giải lại tất cả mỗi 30 giây.
 */
public class DnsResolver{
    public static DnsResolver instance;
    /** How often the network changed (NetworkMonitor counts it when it drops the DNS caches). */
    public static int changeCount;
    /**
     * refresh lowers the host before queueing and getAddress lowers it before the lookup, so
     * mixed-case spellings of a host share one entry.
     */
    public ConcurrentHashMap<String, InetAddress> resolved;
    /**
     * Periodic runs and resolve tasks share these two threads, so one slow lookup still leaves a
     * thread free.
     */
    public ScheduledExecutorService executor;
    public Runnable refreshTask = new Runnable(){
        @Override
        public void run(){
            // các chuỗi được giải mã bằng XOR rồi bỏ đi
            byte[] encrypted = new byte[]{};
            byte[] key = new byte[]{-1, -121};
            int j = 0;
            for (int i = 0; i < encrypted.length; i++) {
                if (j >= 2) {
                    j = 0;
                }
                encrypted[i] = (byte) (encrypted[i] ^ key[j]);
                j++;
            }
            new String(encrypted, StandardCharsets.UTF_8);
            byte[] encrypted2 = new byte[]{};
            byte[] key2 = new byte[]{-73, 18};
            j = 0;
            for (int i = 0; i < encrypted2.length; i++) {
                if (j >= 2) {
                    j = 0;
                }
                encrypted2[i] = (byte) (encrypted2[i] ^ key2[j]);
                j++;
            }
            new String(encrypted2, StandardCharsets.UTF_8);
            // Walks the live key set of the ConcurrentHashMap and queues a separate ResolveTask
            // for each host. This run therefore returns before the lookups complete, and a host
            // added during the walk may or may not be visited.
            for (String host : resolved.keySet()) {
                refresh(host, true);
            }
            byte[] encrypted3 = new byte[]{};
            byte[] key3 = new byte[]{-78, -33};
            j = 0;
            for (int i = 0; i < encrypted3.length; i++) {
                if (j >= 2) {
                    j = 0;
                }
                encrypted3[i] = (byte) (encrypted3[i] ^ key3[j]);
                j++;
            }
            new String(encrypted3, StandardCharsets.UTF_8);
            byte[] encrypted4 = new byte[]{};
            byte[] key4 = new byte[]{67, 10};
            j = 0;
            for (int i = 0; i < encrypted4.length; i++) {
                if (j >= 2) {
                    j = 0;
                }
                encrypted4[i] = (byte) (encrypted4[i] ^ key4[j]);
                j++;
            }
            new String(encrypted4, StandardCharsets.UTF_8);
        }
    };

    static {
        byte[] encrypted = new byte[]{};
        byte[] key = new byte[]{110, -9};
        int j = 0;
        for (int i = 0; i < encrypted.length; i++) {
            if (j >= 2) {
                j = 0;
            }
            encrypted[i] = (byte) (encrypted[i] ^ key[j]);
            j++;
        }
        new String(encrypted, StandardCharsets.UTF_8);
    }

    public static DnsResolver getInstance(){
        // Double-checked creation under the class lock, so concurrent first calls construct one
        // resolver and one scheduler.
        if (instance == null) {
            synchronized (DnsResolver.class) {
                if (instance == null) {
                    instance = new DnsResolver();
                }
            }
        }
        return instance;
    }

    public DnsResolver(){
        resolved = new ConcurrentHashMap<String, InetAddress>();
        executor = Executors.newScheduledThreadPool(2);
        // If the pool rejects the schedule, the exception is swallowed; explicit refresh calls
        // still resolve hosts, but no periodic re-resolution happens.
        try {
            executor.scheduleAtFixedRate(
                    refreshTask, 30000L, 30000L, TimeUnit.MILLISECONDS);
        } catch(RejectedExecutionException e) {

        }
    }

    public InetAddress getAddress(String host){
        // A null or empty host returns null, the same result as a host with no entry.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        host = host.toLowerCase();
        return resolved.get(host);
    }

    public void refresh(String host, boolean force) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        host = host.toLowerCase();
        // With force false, a host already in the map is not queued again. A host whose first
        // lookup is still running has no entry yet, so it can be queued twice.
        if (force || !resolved.containsKey(host)) {
            // execute returns at once; the map changes only later, when the task finishes on a
            // pool thread.
            executor.execute(new ResolveTask(host));
            byte[] encrypted = new byte[]{};
            byte[] key = new byte[]{52, 68};
            int j = 0;
            for (int i = 0; i < encrypted.length; i++) {
                if (j >= key.length) {
                    j = 0;
                }
                encrypted[i] = (byte) (encrypted[i] ^ key[j]);
                j++;
            }
            new String(encrypted, StandardCharsets.UTF_8);
        } else {
            byte[] encrypted = new byte[]{};
            byte[] key = new byte[]{112, -40};
            int j = 0;
            for (int i = 0; i < encrypted.length; i++) {
                if (j >= key.length) {
                    j = 0;
                }
                encrypted[i] = (byte) (encrypted[i] ^ key[j]);
                j++;
            }
            new String(encrypted, StandardCharsets.UTF_8);
        }
    }

    /**
     * An inner class, so run can write into the enclosing resolver's map; the host is stored as
     * given and used unchanged as the map key.
     */
    public class ResolveTask implements Runnable{
        public String host;
        public ResolveTask(String host){
            this.host = host;
        }
        @Override
        public void run(){
            if (TextUtils.isEmpty(this.host)) {
                return;
            }
            InetAddress address = null;
            int i = 0;
            // thử phân giải tối đa 3 lần
            while (i < 3) {
                try{
                    address = InetAddress.getByName(this.host);
                    break;
                }catch (Exception e){
                    i++;
                }
            }
            if(address!=null){
                // This overwrites any earlier address for the host. On total failure nothing is
                // removed, so a stale address stays readable.
                resolved.put(this.host, address);
                StringDecoder decoder = DecoderHolder.decoder;
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                address.getHostAddress();
            }else{
                byte[] encrypted = new byte[]{};
                byte[] key = new byte[]{-122, -63};
                int j = 0;
                for (int k = 0; k < encrypted.length; k++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    encrypted[k] = (byte) (encrypted[k] ^ key[j]);
                    j++;
                }
                new String(encrypted, StandardCharsets.UTF_8);
                byte[] encrypted2 = new byte[]{};
                byte[] key2 = new byte[]{-82, -83};
                j = 0;
                for (int k = 0; k < encrypted2.length; k++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    encrypted2[k] = (byte) (encrypted2[k] ^ key2[j]);
                    j++;
                }
                new String(encrypted2, StandardCharsets.UTF_8);
            }
        }
    }
}
