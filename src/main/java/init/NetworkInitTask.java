package init;

import android.content.IntentFilter;

import androidx.constraintlayout.core.state.b_2;

import app.log.NetworkMonitor;
import app.network.NetworkConfig;

/**
 * Start-up task of the network layer: hands the network settings their local DNS expiry and the app's context,
 * and starts the network monitor (its context, its listener and its receiver of connectivity changes).
 */
public class NetworkInitTask extends InitTask {

    public NetworkInitTask(int stage) {
        this.stage = stage;
    }

    @Override
    public void onInitCore() {
        NetworkConfig.provider = new LocalDnsExpireProvider(this);
        NetworkConfig.context = app.config8.MainApplication.instance;
        NetworkMonitor.appContext = NetworkConfig.context;
        NetworkMonitor.listener = b_2.v;
        NetworkConfig.context.registerReceiver(NetworkMonitor.connectivityReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onInitLate() {
    }

    @Override
    public String getName() {
        return "NetworkTask";
    }
}
