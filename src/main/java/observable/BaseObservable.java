package observable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners that an owner calls in the order they were added; a listener is held once.
 */
public class BaseObservable {
    public final List<Object> listeners = new ArrayList<>();

    public void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
