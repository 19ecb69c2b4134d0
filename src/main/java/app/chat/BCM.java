package app.chat;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cache of the home feeds, per feed key: the items of each data type, the swapped pairs waiting
 * to be shown, how many pages have been loaded (the next page to ask for), and the list position and
 * state. One instance serves the whole app (CacheHolder.instance, Holder.INSTANCE, getInstance()).
 */
public class BCM {
    public static int version;
    public static int STATE;

    public enum DataType {
        HOME_PAGE,
        LIVE_ROOM
    }

    /** Told when the feed of its key has new data. */
    public interface CacheListener {
        void onChanged();
    }

    public static final class CacheHolder {
        public static final BCM instance = new BCM();
    }

    public static final class Holder {
        public static final BCM INSTANCE = CacheHolder.instance;
    }

    public static BCM getInstance() {
        return CacheHolder.instance;
    }

    /** The items of each data type, per feed key. */
    public final Map<String, Map<DataType, List<Object>>> entries = new HashMap<>();
    /** The pairs of each data type put since the last commit, per feed key. */
    public final Map<String, Map<DataType, List<Object[]>>> extras = new HashMap<>();
    public final Map<String, Integer> counts = new HashMap<>();
    public final Map<String, Integer> indexes = new HashMap<>();
    public final Map<String, Integer> states = new HashMap<>();
    /** A refresh is asked for and not yet shown. */
    public boolean pendingRefresh;

    public synchronized int getCount(String key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    public synchronized void setCount(String key, int count) {
        counts.put(key, count);
    }

    /** The page to ask for next under the key; the same counter as getCount. */
    public int getInt(String key) {
        return getCount(key);
    }

    public synchronized void resetPage(String key) {
        counts.remove(key);
    }

    public synchronized void resetIndex(String key) {
        indexes.remove(key);
    }

    public synchronized void resetState(String key) {
        states.remove(key);
    }

    /** Forgets the key's page, position and state. */
    public synchronized void removeKey(String key) {
        counts.remove(key);
        indexes.remove(key);
        states.remove(key);
    }

    /** Drops the key's items and pairs of every type. */
    public synchronized void clearKey(String key) {
        entries.remove(key);
        extras.remove(key);
    }

    public synchronized void clearData(DataType type, String key) {
        Map<DataType, List<Object>> byType = entries.get(key);
        if (byType != null) {
            byType.remove(type);
        }
        Map<DataType, List<Object[]>> pairs = extras.get(key);
        if (pairs != null) {
            pairs.remove(type);
        }
    }

    public void resetData(DataType type, String key) {
        clearData(type, key);
    }

    /** The key's list no longer stands where it was: its position starts over. */
    public synchronized void invalidate(String key) {
        indexes.remove(key);
    }

    public synchronized void put(DataType type, String key, Object item) {
        items(type, key).add(item);
    }

    /** Keeps a pair (the one shown first, the other, how they swap) until the key is committed. */
    public synchronized void putPair(DataType type, String key, Object shown, Object other, Object meta) {
        Map<DataType, List<Object[]>> pairs = extras.get(key);
        if (pairs == null) {
            pairs = new EnumMap<>(DataType.class);
            extras.put(key, pairs);
        }
        List<Object[]> list = pairs.get(type);
        if (list == null) {
            list = new ArrayList<>();
            pairs.put(type, list);
        }
        list.add(new Object[]{shown, other, meta});
    }

    /** Moves the key's pairs into its items, the shown one of each pair first. */
    public synchronized void commit(String key) {
        Map<DataType, List<Object[]>> pairs = extras.remove(key);
        if (pairs == null) {
            return;
        }
        for (Map.Entry<DataType, List<Object[]>> entry : pairs.entrySet()) {
            List<Object> list = items(entry.getKey(), key);
            for (Object[] pair : entry.getValue()) {
                list.add(pair[0]);
                list.add(pair[1]);
            }
        }
    }

    /** Marks the key's list as changed since it was last shown. */
    public synchronized void dispatch(String key) {
        states.put(key, version);
    }

    private List<Object> items(DataType type, String key) {
        Map<DataType, List<Object>> byType = entries.get(key);
        if (byType == null) {
            byType = new EnumMap<>(DataType.class);
            entries.put(key, byType);
        }
        List<Object> list = byType.get(type);
        if (list == null) {
            list = new ArrayList<>();
            byType.put(type, list);
        }
        return list;
    }
}
