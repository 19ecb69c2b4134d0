/*
 * Runnable that asks the sync manager singleton to check and sync when run. The stored activity is
 * not read.
 */
package app.settings.notify;

import app.notify.LaunchRouterActivity;
import app.sync.SyncManager;

public class FlushTaskRunnable implements Runnable {

    public final LaunchRouterActivity service;

    public FlushTaskRunnable(LaunchRouterActivity service) {
        this.service = service;
    }

    @Override
    public void run() {
        SyncManager.INSTANCE.checkAndSync();
    }
}
