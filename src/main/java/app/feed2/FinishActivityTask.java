/*
 * Finishes the given SplashActivity2 when run, so the close can be posted and run later.
 */
package app.feed2;

import app.ui7.SplashActivity2;

public class FinishActivityTask implements Runnable {
    public final SplashActivity2 activity;

    public FinishActivityTask(SplashActivity2 splashActivity) {
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.finish();
    }
}
