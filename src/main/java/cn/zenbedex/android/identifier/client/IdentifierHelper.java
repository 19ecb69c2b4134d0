package cn.zenbedex.android.identifier.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each identifier source that has become ready on to the listeners waiting for it.
 */
public class IdentifierHelper {

    public interface Listener {
        void onChanged(AbstractIdentifier identifier);
    }

    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void notifyChanged(AbstractIdentifier identifier) {
        for (Listener listener : listeners) {
            listener.onChanged(identifier);
        }
    }

    public void register(AbstractIdentifier identifier) {
        notifyChanged(identifier);
    }
}
