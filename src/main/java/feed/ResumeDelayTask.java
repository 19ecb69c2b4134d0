package feed;

import app.log.FileLogger;
import app.ui7.FloatingActivity;

/** Runs five seconds after a screen first came to the front: notes in the log that it stayed. */
public class ResumeDelayTask implements Runnable {
    public final FloatingActivity activity;

    public ResumeDelayTask(FloatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FileLogger.logTagged(FloatingActivity.TAG, activity.getClass().getSimpleName());
    }
}
