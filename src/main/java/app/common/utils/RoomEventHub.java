package app.common.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.analytics.EventTracker;
import codec.DecoderHolder;

/**
 * The listeners of the live room's stream events (held weakly, so a closed page is dropped) and the report of
 * the stream's error codes.
 */
public class RoomEventHub {

    public static final List<WeakReference<RoomListener>> listeners = new ArrayList<>();

    public static void register(RoomListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            for (WeakReference<RoomListener> ref : listeners) {
                if (ref.get() == listener) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(listener));
        }
    }

    public static void unregister(RoomListener listener) {
        synchronized (listeners) {
            Iterator<WeakReference<RoomListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                RoomListener held = iterator.next().get();
                if (held == null || held == listener) {
                    iterator.remove();
                }
            }
        }
    }

    public static void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public static void reset() {
        clearListeners();
    }

    /** Reports a stream error code; fatal tells whether the stream stopped for it. */
    public static void reportError(boolean fatal, int code) {
        EventTracker event = EventTracker.create(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), code);
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), fatal ? 1 : 0);
        event.dispatch();
    }

    public static void notifyError(boolean fatal, int code) {
        reportError(fatal, code);
    }
}
