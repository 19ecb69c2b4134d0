package init;

import app.network.NetworkConfig;

/**
 * Start-up task of the network layer: hands the network settings their local DNS expiry and the app's context.
 */
public class NetworkInitTask extends InitTask {

    public NetworkInitTask(int stage) {
        this.stage = stage;
    }

    @Override
    public void onInitCore() {
        NetworkConfig.provider = new LocalDnsExpireProvider(this);
        NetworkConfig.context = app.config8.MainApplication.instance;
    }

    @Override
    public void onInitLate() {
    }

    @Override
    public String getName() {
        return "NetworkTask";
    }
}
