/*
 * Calls onProgress on each listener held by the registry, reading the list size once before the
 * loop.
 */
package app.ambient;

import app.listener.registry.ListenerRegistry;

public class ProgressDispatcher extends ListenerRegistry<ProgressListener> {

    public void notifyProgress(int totalDuration, String msg) {
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onProgress(totalDuration, msg);
        }
    }
}
