package task;

/**
 * A queue of pending work with a fixed number of slots, at least one.
 */
public class Task2 {

    public final int capacity;

    public Task2(int capacity) {
        this.capacity = Math.max(1, capacity);
    }
}
