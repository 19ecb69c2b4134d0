package purchase;

/**
 * Told how a step of the purchase flow ended: whether it worked and what it gave. Callers use
 * onResult, which hands on to onComplete, the name implementations were written with.
 */
public interface FlowCallback<T> {
    default void onResult(boolean success, T result) {
        onComplete(success, result);
    }

    default void onComplete(boolean success, T result) {
    }
}
