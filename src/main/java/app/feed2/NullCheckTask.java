/*
 * Does nothing when run except throw NullPointerException if it was built with a null
 * FloatingActivity.
 */
package app.feed2;

import java.util.Objects;

import app.ui7.FloatingActivity;

public class NullCheckTask implements Runnable {
    public final FloatingActivity view;

    public NullCheckTask(FloatingActivity floatingActivity) {
        this.view = floatingActivity;
    }

    @Override
    public void run() {
        Objects.requireNonNull(this.view);
    }
}
