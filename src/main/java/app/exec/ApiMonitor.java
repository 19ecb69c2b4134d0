package app.exec;

import app.live.config.ThreadHandlers;

/** Runs API and config work off the main thread, on the IO handler thread. */
public final class ApiMonitor {

    private ApiMonitor() {
    }

    public static void post(Runnable runnable) {
        ThreadHandlers.getIoHandler().post(runnable);
    }
}
