package worker;

/**
 * The base of the app's workers: something requests are submitted to and that is released when
 * its owner goes away. Subclasses (the looper dispatcher of the gift animations) decide how a
 * request runs; the base runs a Runnable request at once and ignores anything else.
 */
public class AnimWorker {

    public volatile boolean released;

    /** Hands a request to the worker; dropped once released. */
    public void submit(Object request) {
        if (released) {
            return;
        }
        if (request instanceof Runnable) {
            ((Runnable) request).run();
        }
    }

    /** Stops the worker; later requests are dropped. */
    public void release() {
        released = true;
    }
}
