/*
 * Runnable that discards its constructor argument, so posting it has no effect.
 */
package app.gift.callback;

public final class EventPostRunnable implements Runnable {

    public EventPostRunnable(int arg) {
    }

    @Override
    public final void run() {
        // Intentionally does nothing.
    }
}
