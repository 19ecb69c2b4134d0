package state;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The registered state observers.
 */
public class StateObservers {
    public static final CopyOnWriteArraySet<StateObserver> observers = new CopyOnWriteArraySet<>();

    public static void register(StateObserver observer) {
        observers.add(observer);
    }

    public static void unregister(StateObserver observer) {
        observers.remove(observer);
    }
}
