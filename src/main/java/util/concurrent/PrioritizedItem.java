/*
 * Immutable pairing of an int priority with an item of any type.
 */
package util.concurrent;

public class PrioritizedItem<E> {
    public final int priority;
    public final E item;

    public PrioritizedItem(int priority, E item) {
        this.priority = priority;
        this.item = item;
    }
}
