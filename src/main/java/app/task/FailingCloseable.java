/*
 * close() always throws, because throwing a null reference raises NullPointerException.
 */
package app.task;

import java.io.Closeable;

public class FailingCloseable implements Closeable {

    @Override
    public void close() {
        throw null;
    }
}
