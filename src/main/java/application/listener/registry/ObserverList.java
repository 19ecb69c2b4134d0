package application.listener.registry;

import java.util.ArrayList;

public class ObserverList<E> {

    public final ArrayList<E> items = new ArrayList<>();

    public void addListener(E listener) {
        if (listener != null && !items.contains(listener)) {
            items.add(listener);
        }
    }

    public void removeListener(E listener) {
        items.remove(listener);
    }
}
