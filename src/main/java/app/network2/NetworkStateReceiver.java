/*
 * Turns connectivity broadcasts into calls on a single registered NetworkStateCallback. A
 * process-wide instance comes from getInstance, and callers assign listener and context before
 * broadcasts arrive. onReceive then queries the system connectivity service through that stored
 * context and walks every known network.
 */
package app.network2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import java.nio.charset.StandardCharsets;

/**
 * NetworkState receiver.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * When null, onReceive returns at once, so broadcasts that arrive before a listener is
     * assigned are dropped.
     */
    public NetworkStateCallback listener;
    public Context context;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built receiver to
     * other threads.
     */
    public static volatile NetworkStateReceiver instance = null;
    public boolean isRegistered = false;

    public static NetworkStateReceiver getInstance() {
        if (instance == null) {
            synchronized (NetworkStateReceiver.class) {
                if (instance == null) {
                    instance = new NetworkStateReceiver();
                }
            }
        }
        return instance;
    }

    public interface NetworkStateCallback {
        void onNetworkStateUpdate(boolean connected);

        void onNetworkTypeChanged();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        boolean isConnected = false;
        byte[] data = {};
        byte[] key = {-15, 124};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        // The stored context field is used, not the context passed to onReceive, so it must be set
        // alongside the listener.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(new String(data, StandardCharsets.UTF_8));
        Network[] networks = connectivityManager.getAllNetworks();
        NetworkInfo networkInfo;
        // onNetworkTypeChanged fires once per connected network. With two connected networks it is
        // called twice, then onNetworkStateUpdate(true) once; with none, only
        // onNetworkStateUpdate(false) is called.
        for (int i = 0; i < networks.length; i++) {
            networkInfo = connectivityManager.getNetworkInfo(networks[i]);
            if (networkInfo != null && networkInfo.isConnected()) {
                listener.onNetworkTypeChanged();
                isConnected = true;
            }
        }
        listener.onNetworkStateUpdate(isConnected);
    }
}
