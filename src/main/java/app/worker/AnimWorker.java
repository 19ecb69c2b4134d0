package app.worker;

import app.loader.RequestGroup;

/**
 * The base of the app's background workers: the gift image loader takes groups of requests
 * (execute), the config task takes objects (handle), and either is released when its owner goes.
 * The base does nothing with any of them; each subclass does the part it is.
 */
public class AnimWorker<T> {

    /** Runs a group of requests and reports the group's outcome to its listener. */
    public void execute(RequestGroup<T> group) {
    }

    /** Handles one object handed to the worker. */
    public void handle(Object object) {
    }

    /** Stops the worker; nothing more runs on it. */
    public void release() {
    }
}
