package ui;

import app.live.config.ThreadHandlers;

/** Moves work off the UI thread. */
public final class UiThreads {

    private UiThreads() {
    }

    public static void runAsync(Runnable task) {
        ThreadHandlers.getIoHandler().post(task);
    }
}
