/*
 * Holds one lazily created, process-wide bus that maps action strings to SkinEvent subscribers
 * through a SubscriberMap. getInstance builds that instance with double-checked locking, and each
 * construction also builds a DefaultsLoader. Lookups by action read straight from the map and take
 * no lock of their own.
 */
package app.registry;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.event.SkinEvent;

public class EventBus {
    /**
     * Created with the bus and not replaced in this class; callers read its subscribers map
     * directly.
     */
    public SubscriberMap registry = new SubscriberMap();

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built bus to other
     * threads.
     */
    public static volatile EventBus instance;

    // Decodes an obfuscated string constant; the result is not kept.
    static {
        byte[] bytes = {};
        byte[] key = {-45, 21};
        int i = 0;
        int j = 0;
        // XORs each byte in place with the two-byte key, restarting the key index at 0 after index
        // 1.
        while (i < bytes.length) {
            if (j >= 2) {
                j = 0;
            }
            bytes[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
    }

    public static EventBus getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building a bus.
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public EventBus() {
        new DefaultsLoader();
    }

    public SkinEvent getSubscriber(String action) {
        // Returns null when no subscriber is registered for the action.
        return registry.subscribers.get(action);
    }

    public String describe(String action, SkinEvent s, String paramString) {
        // A subscriber passed by the caller wins; the map is consulted only when s is null, and an
        // empty string is returned if neither source gives one.
        if (s == null) s = registry.subscribers.get(action);
        if (s == null) return "";
        byte[] arr2 = new byte[] { (byte)54 };
        byte[] keyArr = new byte[] { (byte)25, (byte)203 };
        int i = 0;
        int j = 0;
        while (i < 1) {
            if (j >= 2) {
                j = 0;
            }
            arr2[i] ^= keyArr[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(arr2, charset);
        throw null;
    }
}
