package app.diagnostics;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BBI {
    private static final BBI instance = new BBI();

    public Application application;
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final AtomicInteger version = new AtomicInteger();
    public long lastUpdateTime;
    public NetworkState lastState;

    public static BBI getInstance() {
        return instance;
    }

    public static NetworkState readState(Application application) {
        NetworkState state = new NetworkState();
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return state;
        }
        state.hasInternet = true;
        state.validated = true;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            state.code = 1;
            state.type = LM_NETWORK_TYPE.WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            state.code = 2;
            state.type = LM_NETWORK_TYPE.MOBILE;
        } else if (info.getType() == ConnectivityManager.TYPE_VPN) {
            state.code = 3004;
            state.type = LM_NETWORK_TYPE.VPN;
        } else {
            state.code = 3000 + info.getType();
            state.type = LM_NETWORK_TYPE.OTHER;
        }
        return state;
    }

    public enum LM_NETWORK_TYPE {
        NONE, WIFI, MOBILE, VPN, OTHER;

        public String getName() {
            return name();
        }
    }

    public static class NetworkState {
        public int code = -1;
        public LM_NETWORK_TYPE type = LM_NETWORK_TYPE.NONE;
        public boolean hasInternet;
        public boolean validated;
        public int version;
    }
}
