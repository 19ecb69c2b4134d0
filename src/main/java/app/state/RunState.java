/*
 * One process-wide atomic flag, starting false, readable and settable across threads.
 */
package app.state;

import java.util.concurrent.atomic.AtomicBoolean;

public class RunState {
    public static final AtomicBoolean libraryLoaded = new AtomicBoolean(false);
}
