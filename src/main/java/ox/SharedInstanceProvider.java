/*
 * Provider whose getInstance creates the shared object on first call while holding LOCK.
 */
package ox;

public class SharedInstanceProvider implements SharedInstanceSource {

    public static SharedInstanceProvider instance;
    public static final Object LOCK = new Object();
    public SharedInstanceProvider() {

    }

    public static SharedInstanceProvider getInstance() {
        // Locking on every call, not only the first, keeps the null check and the assignment
        // atomic, so concurrent first calls cannot create two instances.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SharedInstanceProvider();
            }
            return instance;
        }
    }
}
