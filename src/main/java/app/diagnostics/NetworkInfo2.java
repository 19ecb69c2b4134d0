/*
 * Network helpers built around a shared OkHttp connection pool and the BBI network-state cache.
 * describeNetwork refreshes BBI's cached state under its write lock, choosing a probe by API
 * level, then renders the state as one line of type, code, internet and validated flags, and
 * version. encodeUrl wraps URLEncoder, and logEvent hands text to Dispatcher2.logKeyValue, which
 * drops it while Dispatcher2.config is unset.
 */
package app.diagnostics;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.live.config.NamedHandlerThread;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public class NetworkInfo2 {
    public static String carrierName;
    public static String hostName;
    public static NamedHandlerThread networkMonitor;
    public static Handler mainHandler;
    public static String cachedNetworkName;
    public static int retryCount;
    public static final ConnectionPool connectionPool;

    static {
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        // The pool keeps at most 4 idle connections, each evicted after 4 seconds idle.
        connectionPool = new ConnectionPool(4, 4L, TimeUnit.SECONDS);
    }

    /**
     * On UnsupportedEncodingException the stack trace is printed and the input is returned
     * unencoded.
     */
    public static String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, XorText.decode(new byte[]{}, new byte[]{-36, (byte)82}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
    }

    public static String describeNetwork() {
        BBI bbi = BBI.getInstance();
        BBI.NetworkState state = null;
        // Without an application there is nothing to query, so the lock is never taken and the
        // fallback string is returned.
        if (bbi.application == null) {
            state = null;
        } else {
            bbi.lock.writeLock().lock();
            // The timestamp is taken before probing, so lastUpdateTime marks the start of the
            // refresh.
            long currentTimeMillis = System.currentTimeMillis();
            // API 28 and up scans every network through ConnectivityManager; older levels defer to
            // BBI.readState.
            if (Build.VERSION.SDK_INT >= 28) {
                Application application = bbi.application;
                if (application != null) {
                    ConnectivityManager connectivityManager = null;
                    Network[] networks = null;
                    // Any failure reaching the service leaves the manager or network list null,
                    // which skips the scan and yields a default state.
                    try {
                        connectivityManager = (ConnectivityManager) application.getSystemService(XorText.decode(new byte[]{}, new byte[]{-12, 45}));
                        if (connectivityManager != null) {
                            networks = connectivityManager.getAllNetworks();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (connectivityManager != null && networks != null && networks.length > 0) {
                        BBI.NetworkState found = null;
                        // Each network with both the INTERNET (12) and VALIDATED (16) capabilities
                        // replaces found, so the last such network in the array wins; if none
                        // qualify, found stays null.
                        for (int i = 0; i < networks.length; i++) {
                            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(networks[i]);
                            if (networkCapabilities != null && networkCapabilities.hasCapability(12) && networkCapabilities.hasCapability(16)) {
                                found = new BBI.NetworkState();
                                found.code = 0;
                                found.type = BBI.LM_NETWORK_TYPE.NONE;
                                found.hasInternet = networkCapabilities.hasCapability(12);
                                found.validated = networkCapabilities.hasCapability(16);
                                // Transports are checked in order: Wi-Fi, then cellular, then the
                                // rest. Codes 3002 to 3006 are 3000 plus the matched transport
                                // number, so transport 4 gives VPN with 3004. A network with no
                                // matched transport keeps code 0 and type NONE.
                                if (networkCapabilities.hasTransport(1)) {
                                    found.code = 1;
                                    found.type = BBI.LM_NETWORK_TYPE.WIFI;
                                } else if (networkCapabilities.hasTransport(0)) {
                                    found.code = 2;
                                    found.type = BBI.LM_NETWORK_TYPE.MOBILE;
                                } else if (networkCapabilities.hasTransport(2)) {
                                    found.type = BBI.LM_NETWORK_TYPE.OTHER;
                                    found.code = 3002;
                                } else if (networkCapabilities.hasTransport(3)) {
                                    found.type = BBI.LM_NETWORK_TYPE.OTHER;
                                    found.code = 3003;
                                } else if (networkCapabilities.hasTransport(4)) {
                                    found.type = BBI.LM_NETWORK_TYPE.VPN;
                                    found.code = 3004;
                                } else if (Build.VERSION.SDK_INT >= 26 && networkCapabilities.hasTransport(5)) {
                                    found.type = BBI.LM_NETWORK_TYPE.OTHER;
                                    found.code = 3005;
                                } else if (Build.VERSION.SDK_INT >= 27 && networkCapabilities.hasTransport(6)) {
                                    found.type = BBI.LM_NETWORK_TYPE.OTHER;
                                    found.code = 3006;
                                }
                            }
                        }
                        state = found;
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                state = BBI.readState(bbi.application);
            } else {
                state = BBI.readState(bbi.application);
            }
            // A failed or empty probe still publishes a default NetworkState, so lastState is
            // non-null after this refresh.
            if (state == null) {
                state = new BBI.NetworkState();
            }
            // Version, time and state are all written while the write lock is held, so they change
            // together for other holders of the lock.
            state.version = bbi.version.get();
            bbi.lastUpdateTime = currentTimeMillis;
            bbi.lastState = state;
            bbi.lock.writeLock().unlock();
        }
        // Reached only when the application was null.
        if (state == null) {
            return XorText.decode(new byte[]{}, new byte[]{-107, -106});
        }
        StringDecoder decoder = DecoderHolder.decoder;
        // Each flag adds its piece only when true; otherwise a different decoded piece is
        // appended.
        return state.type.getName() + decoder.decode(new byte[]{-38}, new byte[]{-90, 26})
                + state.code + decoder.decode(new byte[]{37}, new byte[]{89, 93})
                + (state.hasInternet ? decoder.decode(new byte[]{-43, -22}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{}))
                + (state.validated ? decoder.decode(new byte[]{-61, -51}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{}))
                + state.version;
    }

    /**
     * Forwards the text under a fixed category; Dispatcher2 drops it while its config is null.
     */
    public static void logEvent(String info) {
        XorText.decode(new byte[]{}, new byte[]{-91, (byte)52});
        Dispatcher2.logKeyValue(XorText.decode(new byte[]{}, new byte[]{43, -17}), info);
    }
}
