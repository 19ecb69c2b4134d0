/*
 * Estimates network time by querying NTP servers over UDP and keeping an offset between server
 * time and the device's monotonic clock. getNetworkTime reads the shared singleton, and syncTask
 * refreshes it by rescheduling itself on handler. handler must be assigned before syncTask is
 * first posted.
 */
package app.live.config;

import android.os.Handler;
import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Objects;

public class NtpClock {

    public static final Object LOCK = new Object();

    public static NtpClock instance;

    /**
     * Wait after a failed round. It grows by 500 ms on each failure, up to 30 s, and goes back to
     * 500 ms after a success.
     */
    public long retryDelay = 500;

    public Handler handler;

    public static ArrayList<String> SERVERS = new ArrayList<>();

    static {
        SERVERS.add("pool.ntp.org");
        SERVERS.add("north-america.pool.ntp.org");
        SERVERS.add("europe.pool.ntp.org");
    }

    public long offsetMillis = -1;
    public boolean synced;
    /**
     * Set only after a successful sync. Until then getNetworkTime returns -1 and offsetMillis is
     * ignored.
     */
    public boolean valid = false;

    /**
     * Adds the stored offset to elapsedRealtime, so the result keeps moving even if the wall clock
     * is changed after a sync.
     */
    public static long getNetworkTime() {
        NtpClock ntpClock = NtpClock.getInstance();
        Objects.requireNonNull(ntpClock);
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        return ntpClock.valid ? elapsedRealtime + ntpClock.offsetMillis : -1;
    }


    public static NtpClock getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new NtpClock();
            }
            return instance;
        }
    }

    public Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            // Clears any pending copy first, so that running the task by hand never leaves two
            // schedules in the queue.
            handler.removeCallbacks(syncTask);
            boolean success = false;
            NtpPacket pkt = new NtpPacket();

            // Tries the servers in list order and stops at the first one that answers within the
            // 5-second receive timeout.
            for (String server : SERVERS) {
                DatagramSocket sock = null;
                try {
                    sock = new DatagramSocket();
                    sock.setSoTimeout(5000);
                    final InetAddress addr = InetAddress.getByName(server);
                    byte[] buf = new byte[48];
                    final DatagramPacket reqPkt = new DatagramPacket(buf, buf.length, addr, 123);
                    // Sets the request header byte. The rest of the 48-byte packet stays zero
                    // apart from the transmit timestamp written at offset 40.
                    buf[0] = 0x1b;

                    final long tSend0 = System.currentTimeMillis();
                    final long tSend = SystemClock.elapsedRealtime();
                    pkt.writeTimestamp(buf, 40, tSend0);
                    sock.send(reqPkt);

                    sock.receive(new DatagramPacket(buf, buf.length));

                    final long tRecv = SystemClock.elapsedRealtime();
                    // Derives the wall time at receipt from the send wall time plus the
                    // elapsed-realtime delta, so a clock change during the exchange does not
                    // distort it.
                    final long tRecv0 = tSend0 + tRecv - tSend;
                    final long originateTimestamp = pkt.readTimestamp(buf, 24);
                    final long receiveTimestamp = pkt.readTimestamp(buf, 32);
                    final long transmitTimestamp = pkt.readTimestamp(buf, 40);

                    // Server time at reception, corrected by half of the clock offset terms
                    pkt.clockOffset = tRecv0 + ((transmitTimestamp - tRecv0) +
                            (receiveTimestamp - originateTimestamp)) / 2;
                    pkt.lastSyncTime = tRecv;
                    success = true;
                } catch (Exception e) {
                    // pass; try next server
                } finally {
                    if (sock != null) {
                        sock.close();
                    }
                }

                if (success) {
                    break;
                }
            }

            long delay;
            if (success) {
                // clockOffset estimates the server time at tRecv. For example, with tRecv0=1100,
                // originate=1000, receive=1550 and transmit=1560, it is 1100+(460+550)/2=1605.
                // Subtracting tRecv converts it to an offset against elapsedRealtime.
                offsetMillis = pkt.clockOffset - pkt.lastSyncTime;
                valid = true;
                delay = 5 * 60 * 1000;
                retryDelay = 500;
            } else {
                delay = retryDelay;
                // The failure delays run 500, 1000, 1500 ms and so on, capped at 30000 ms.
                retryDelay = Math.min(30 * 1000, retryDelay + 500);
            }
            if (delay > 0) {
                handler.postDelayed(syncTask, delay);
            }
        }
    };
}
