package callback;

/** A page inside a room screen that may take the back press or block the swipe back itself. */
public interface ChildFragmentCallback {
    default boolean canSwipeBack() {
        return false;
    }
}
