package observer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Weakly held observers; callers synchronize on OBSERVERS. */
public class ObserverRegistry {
    public static final List<WeakReference<Observer>> OBSERVERS = new ArrayList<>();
}
