package app.report2;

import java.util.LinkedHashMap;
import java.util.Map;

/** The listeners of incoming messages, each with the scene it listens to (null for all). */
public class MessageCenter {
    public static volatile MessageCenter instance;
    public final Map<Object, String> listeners = new LinkedHashMap<>();

    public static MessageCenter getInstance() {
        if (instance == null) {
            synchronized (MessageCenter.class) {
                if (instance == null) {
                    instance = new MessageCenter();
                }
            }
        }
        return instance;
    }

    public synchronized void register(Object listener, String scene) {
        if (listener != null) {
            listeners.put(listener, scene);
        }
    }

    public synchronized void unregister(Object listener) {
        listeners.remove(listener);
    }
}
