/*
 * Generic base that pairs a public listener set with a public read-write lock, for subclasses to
 * guard access to the set.
 */
package media.render;

import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class LockedListenerSet<T> {
    public HashSet<T> listeners = new HashSet<>();
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
}
