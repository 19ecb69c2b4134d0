/*
 * Times TCP connects to two targets and reports them as an analytics event, on a Handler loop that
 * repeats every five seconds. When a listener is set, pingTask times a connect on port 80 and one
 * to pingHost on port 443. It then removes queued copies of the task from the delegate's handler,
 * dispatches the event and stores a flag in prefs. It always reposts itself after 5000 ms. handler
 * must be set before the task first runs, and the listener must be a DnsLogWrapper, because the
 * task casts it.
 */
package app.log;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Objects;

import app.analytics.EventTracker;
import init.DnsLogWrapper;
import app.prefs.SecurePrefs;
import app.session4.ClientInfo;
import app.sync.DeviceInfo;
import app.util3.ScrollHelper;

public class PingProbe {
    /**
     * Read once, when the class initializes.
     */
    public static final String pingHost = DeviceInfo.getLiveHost();
    public Handler handler = null;
    public PingListener listener = null;
    public Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            if (PingProbe.this.listener != null) {
                long pingGoogle = measureConnectTime("", 80);
                long pingLive = measureConnectTime(PingProbe.pingHost, 443);
                // The pending callbacks are removed from the delegate's handler while holding the
                // delegate's lock.
                final PingProbe outerThis = ((DnsLogWrapper) PingProbe.this.listener).delegate;
                synchronized (outerThis) {
                    Handler userCallback = outerThis.handler;
                    if (userCallback != null) {
                        userCallback.removeCallbacks(outerThis.pingTask);
                    }
                }
                EventTracker event = new EventTracker("kewl_first_ping_time", false, true);
                event.values.put("pinggoogle", Long.valueOf(pingGoogle));
                event.values.put("pinglive", Long.valueOf(pingLive));
                // 1 marks a positive time and 2 anything else. For example, pingLive -3 (unknown
                // host) gives live = 2, and a measured 0 ms also gives 2.
                int indicatorValue = pingGoogle > 0 ? 1 : 2;
                event.values.put("google", Integer.valueOf(indicatorValue));
                int indicatorValue22 = pingLive > 0 ? 1 : 2;
                event.values.put("live", Integer.valueOf(indicatorValue22));
                event.putString("userid2", ClientInfo.instance.getUserId());
                event.dispatch();

                Objects.requireNonNull(SecurePrefs.getInstance());
                ScrollHelper.recordInt(SecurePrefs.nameKey, 1);
            }
            // Reposted even when no listener is set, so the loop keeps running every 5 s. handler
            // must be non-null here.
            PingProbe.this.handler.postDelayed(PingProbe.this.pingTask, 5000);
        }
    };

    /**
     * Measures how long a TCP connect takes in milliseconds; negative values
     * mark failures (-2 not connected, -3 unknown host, -4 other I/O error,
     * -5 security error, -6 other runtime error).
     */
    public static long measureConnectTime(String url, int port) {
        // url must be non-null, since this check runs outside the try. A value containing "http"
        // is parsed as a URI and reduced to its host.
        if (url.contains("http")) {
            url = Uri.parse(url).getHost();
        }
        Socket socket = null;
        long result;
        try {
            socket = new Socket();
            InetSocketAddress address = new InetSocketAddress(url, port);
            // InetSocketAddress tries to resolve the name in its constructor, so lookup time falls
            // before start and is not counted. An unresolved name makes connect throw
            // UnknownHostException, which gives -3.
            long start = System.currentTimeMillis();
            // A connect that exceeds 3000 ms throws SocketTimeoutException, an IOException, which
            // gives -4.
            socket.connect(address, 3000);
            if (socket.isConnected()) {
                result = System.currentTimeMillis() - start;
            } else {
                result = -2;
            }
        } catch (IOException ex) {
            if (ex instanceof UnknownHostException) {
                result = -3;
            } else {
                result = -4;
            }
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            if (ex instanceof SecurityException) {
                result = -5;
            } else {
                result = -6;
            }
            ex.printStackTrace();
        } finally {
            // The socket is closed on every path that created it, and a failure while closing does
            // not change the result.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    public interface PingListener {
    }
}
