/*
 * Holds a list of FailingCloseable entries and two flags, all guarded by lock. close() closes each
 * registered entry, clears the list and marks the group closed, and later calls return at once.
 * isCompleted reports the completed flag but throws IllegalStateException once the group is
 * closed. Because toString calls isCompleted, toString also throws on a closed group.
 */
package app.task;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

public class CloseableTaskGroup implements Closeable {
    public final Object lock = new Object();
    public final List<FailingCloseable> closeables = new ArrayList<>();
    public final ScheduledExecutorService scheduler;
    public boolean completed;
    public boolean closed;

    public CloseableTaskGroup() {
        // The scheduler is shared with the TaskExecutors singleton and is not shut down by
        // close().
        scheduler = TaskExecutors.instance.scheduledExecutor;
    }

    public boolean isCompleted() {
        synchronized (lock) {
            checkNotClosed();
            return completed;
        }
    }

    /**
     * Reads closed without locking, so callers must already hold lock, as isCompleted does.
     */
    public final void checkNotClosed() {
        if (closed) {
            String decrypted = decode(
                    new byte[]{77, 20, 104, 19, 97, 2, 34, 23, 110, 4, 103, 23, 102, 15, 34, 21, 110, 25, 113, 19, 102},
                    new byte[]{2, 118});
            throw new IllegalStateException(decrypted);
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            if (closed) {
                return;
            }
            // If an entry's close throws, the exception leaves this loop before the list is
            // cleared and closed is set, so the group stays open.
            for (FailingCloseable closeable : closeables) {
                closeable.close();
            }
            closeables.clear();
            closed = true;
        }
    }

    @Override
    public String toString() {
        String decrypted = decode(
                new byte[]{102, -37, 3, -115, 48, -13, 32, -55, 45, -53, 38, -60, 47, -55, 55, -63, 44, -58, 17, -51,
                        50, -35, 38, -37, 55, -51, 39, -107, 102, -37, 30},
                new byte[]{67, -88});
        // The format string takes three arguments: the class name, the hash code in hex and the
        // completed flag. Locale.US keeps the output independent of the device locale.
        return String.format(Locale.US,
                decrypted,
                CloseableTaskGroup.class.getName(), Integer.toHexString(hashCode()),
                Boolean.toString(isCompleted()));
    }

    // XOR-decodes an obfuscated string with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
