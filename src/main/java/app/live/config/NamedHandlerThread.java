/*
 * Subclasses HandlerThread, passing a thread name and an optional priority straight through.
 */
package app.live.config;

import android.os.HandlerThread;

public class NamedHandlerThread extends HandlerThread {
    public NamedHandlerThread(String name) {
        super(name);
    }

    public NamedHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
