package chat;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide event bus: post(event) calls each registered subscriber's public
 * onEventMainThread(EventType) method on the main thread.
 */
public class MessageBus {
    public static volatile MessageBus defaultInstance;
    public final List<Object> subscribers = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MessageBus getDefault() {
        if (defaultInstance == null) {
            synchronized (MessageBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MessageBus();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        final List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object subscriber : targets) {
                    for (Method method : subscriber.getClass().getMethods()) {
                        Class<?>[] types = method.getParameterTypes();
                        if (method.getName().equals("onEventMainThread") && types.length == 1 && types[0].isInstance(event)) {
                            try {
                                method.invoke(subscriber, event);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
}
