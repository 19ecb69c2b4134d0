package preload;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Runs the registered warm-up tasks once, on the given executor. */
public class Preloader {
    public static final List<Runnable> TASKS = new ArrayList<>();
    public static boolean started;

    public static synchronized void start(Executor executor, boolean force) {
        if (started && !force) {
            return;
        }
        started = true;
        for (Runnable task : TASKS) {
            executor.execute(task);
        }
    }
}
