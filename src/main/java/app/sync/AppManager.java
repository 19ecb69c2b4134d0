package app.sync;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

/**
 * The process-wide manager that CallbackHolder reads and that runs the log export page's work off the
 * main thread; the deferred tasks (ActionTask and PositionTask, kind 0) move its session holders on.
 */
public final class AppManager {

    public static final AppManager INSTANCE = new AppManager();
    public static final AppManager instance = INSTANCE;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private AppManager() {
    }

    /** Runs the task on the manager's background thread. */
    public void execute(final Function0<?> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.invoke();
            }
        });
    }

    /** A session that a deferred task moves to another state. */
    public interface SessionHolder {
        void setState(int state);
    }
}
