package app.sync;

import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.appevents.ml.ModelManager;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * Shared runnables, one per action:
 *
 * <ol>
 *   <li>{@link #ACTIVITY_INIT} — initializes {@link AppManager} if it is not initialized yet.</li>
 *   <li>{@link #IAP_INIT} — runs a step of the in-app purchase lifecycle tracker's initialization.</li>
 *   <li>{@link #LIFECYCLE_CHECK} — runs a task of {@link ActivityLifecycleTracker}.</li>
 *   <li>{@link #MODEL_LOAD} — runs a task of {@link ModelManager}.</li>
 *   <li>{@link #ALARM_RECEIVER} — only reads a static field of
 *       {@link AlarmManagerSchedulerBroadcastReceiver}.</li>
 * </ol>
 */
public final class InitTask implements Runnable {

    public static final InitTask ALARM_RECEIVER = new InitTask(4);
    public static final InitTask MODEL_LOAD = new InitTask(3);
    public static final InitTask LIFECYCLE_CHECK = new InitTask(2);
    public static final InitTask IAP_INIT = new InitTask(1);
    public static final InitTask ACTIVITY_INIT = new InitTask(0);

    /** Behavior selector. */
    public final int kind;

    public InitTask(int kind) {
        this.kind = kind;
    }

    // Public methods
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AppManager manager = AppManager.instance;
                boolean initialized = AppManager.initialized.get();
                if (!initialized) {
                    manager.init(AppContext2.instance);
                }
                return;
            }
            case 1: {
                InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.a();
                return;
            }
            case 2: {
                ActivityLifecycleTracker.c();
                return;
            }
            case 3: {
                ModelManager.a();
                return;
            }
            default: {
                int receiverField = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            }
        }
    }
}
