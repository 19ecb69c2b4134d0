/*
 * Delivers one preload outcome (success flag and resource list) to each callback registered on a
 * ResourcePreloadManager, then empties that list so a later run does not notify the same callbacks
 * again.
 */
package com.lorvavan.audio;

import java.util.ArrayList;

import app.listener.registry.BiHandler;

public class NotifyCallbacksTask implements Runnable {
    public final ResourcePreloadManager manager;
    public final boolean success;
    public final ArrayList resources;

    public NotifyCallbacksTask(ResourcePreloadManager resourcePreloadManager, boolean success2, ArrayList resources2) {
        this.manager = resourcePreloadManager;
        this.success = success2;
        this.resources = resources2;
    }

    @Override
    public void run() {
        for (PreloadCallbackRef callbackRef : this.manager.callbacks) {
            // Skips null entries and entries whose weakly held handler has already been collected.
            if (!(callbackRef == null || (callbackRef.callbackRef != null ? (BiHandler) callbackRef.callbackRef.get() : null) == null)) {
                (callbackRef.callbackRef != null ? (BiHandler) callbackRef.callbackRef.get() : null).handle(Boolean.valueOf(this.success), this.resources);
            }
        }
        this.manager.callbacks.clear();
    }
}
