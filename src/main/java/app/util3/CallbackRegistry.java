/*
 * Holds callbacks in numbered slots, each slot a list guarded by synchronizing on that list.
 * Listeners are added or removed per slot, and dispatch passes one event and parameter to the
 * listeners of a slot. getInstance lazily builds one shared registry, whose constructor makes an
 * empty list for every slot.
 */
package app.util3;

import java.util.ArrayList;

/**
 * 存放回调列表
 */
public class CallbackRegistry {
    public static CallbackRegistry instance;
    public static final int firstSlot = 0 + 1;
    /**
     * Equals 2 with firstSlot at 1, so the valid slots are 0 and 1.
     */
    public static int slotCount = firstSlot + 1;
    public ArrayList<ArrayList<Entry>> buckets = new ArrayList<>(slotCount);

    public interface Callback2 {
        public int onEvent(int slot, Object event, Object param);
    }

    public static class Entry {
        public int priority;
        public Callback2 listener;

        public Entry(Callback2 callback2, int priority) {
            this.priority = priority;
            this.listener = callback2;
        }
    }

    public CallbackRegistry() {
        for (int i = 0; i < slotCount; i++) {
            this.buckets.add(new ArrayList<>());
        }
    }

    public boolean addListener(int slot, Callback2 listener) {
        boolean added = false;
        if (slot > -1) {
            if (slot < slotCount) {
                ArrayList<Entry> list = this.buckets.get(slot);
                synchronized (list) {
                    // Every entry gets this same priority, so the priority test never holds and
                    // index drops once per entry, ending at 0: adding A, B, C gives [C, B, A].
                    int priority = 0x4fffffff;
                    int index = list.size();
                    for (int i = index - 1; i >= 0; --i) {
                        Entry entry = list.get(i);
                        // A listener already in the slot, compared by identity, is not added
                        // twice, and false is returned.
                        if (entry.listener == listener) {
                            return added;
                        }
                        if (priority < entry.priority)
                            continue;
                        index--;
                    }
                    list.add(index, new Entry(listener, priority));
                    added = true;
                }
            }
        }
        return added;
    }

    public boolean removeListener(int slot, Callback2 listener) {
        boolean removed = false;
        if (slot > -1) {
            if (slot < slotCount) {
                ArrayList<Entry> entries = this.buckets.get(slot);
                synchronized (entries) {
                    int size = entries.size();
                    for (int i = 0; i < size; ++i) {
                        // Only the first identity match is removed; addListener keeps at most one
                        // per slot.
                        if (entries.get(i).listener != listener) continue;
                        entries.remove(i);
                        removed = true;
                        break;
                    }
                }
            }
        }
        return removed;
    }

    public int dispatch(int slot, Object event, Object param) {
        int result = 0;
        if (slot > -1) {
            if (slot < slotCount) {
                ArrayList<Entry> entries = this.buckets.get(slot);
                synchronized (entries) {
                    if (!entries.isEmpty()) {
                        // Walks from the end, so listeners run in the order they were added. A
                        // callback returning 2 stops the rest, and the last value returned is the
                        // result, which is 0 when the slot is empty or out of range.
                        for (int i = entries.size() - 1; result != 2 && i >= 0; --i) {
                            result = entries.get(i).listener.onEvent(slot, event, param);
                        }
                    }
                }
            }
        }
        return result;
    }

    public static synchronized CallbackRegistry getInstance() {
        if (CallbackRegistry.instance == null) {
            CallbackRegistry.instance = new CallbackRegistry();
        }
        return instance;
    }
}
