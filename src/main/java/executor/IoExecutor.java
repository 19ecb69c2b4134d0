package executor;

import app.live.config.ThreadHandlers;

/** Runs work on the IO handler thread. */
public final class IoExecutor {

    private IoExecutor() {
    }

    public static void execute(Runnable task) {
        ThreadHandlers.getIoHandler().post(task);
    }
}
