package app.integrity;

import app.network.params.PushManager;

import auth.Preferences;

/** Run after a logout: binds the push channel again, now for the current account (as ReportTargetRunnable does). */
public class IntegrityCheckTask implements Runnable {

    @Override
    public void run() {
        PushManager.SingletonHolder.INSTANCE.submitRequest(1, Preferences.ChannelRegistry.instance.getChannelId(), 20002);
    }
}
