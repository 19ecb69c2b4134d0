package app.chat;

import app.model4.SwapState;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.card.model.ListGroup;
import app.card.model.ListItem;
import app.feed2.LiveBulletin;
import app.transform2.Transformer;
import cache.KeyCache;

/**
 * The store of the home page's lists: for each data type (the home page's cards, the live room pager's rooms)
 * and list key, the items loaded so far, with the page and request state of each key, the ids of the rooms
 * each live list holds, and the rooms the user has watched.
 */
public class AppConfigStore {

    public enum DataType {
        HOME_PAGE, LIVE_ROOM
    }

    /** Told when the lists changed. */
    public interface CacheListener {
        void onDataChanged();
    }

    public static class Holder {
        public static final AppConfigStore INSTANCE = new AppConfigStore();
        public static final AppConfigStore instance = INSTANCE;
    }

    public static class InstanceHolder {
        public static final AppConfigStore INSTANCE = Holder.INSTANCE;
    }

    public static class CacheHolder {
        public static final AppConfigStore INSTANCE = Holder.INSTANCE;
        public static final AppConfigStore instance = INSTANCE;
        public static final AppConfigStore cache = INSTANCE;
        public static final AppConfigStore store = INSTANCE;
    }

    /** The state the list adapters read: the list status, the store's version and its flags. */
    public static int status;
    public static int version;
    public static int flags;
    public static int defaultValue;

    public final Map<String, ArrayList> homePageLists = new HashMap<>();
    public final Map<String, ArrayList> liveRoomLists = new HashMap<>();
    /** The same lists under the names of the callers that drop a key's list. */
    public final Map<String, ArrayList> primaryCache = homePageLists;
    public final Map<String, ArrayList> listCache = homePageLists;
    public final Map<String, ArrayList> secondaryCache = liveRoomLists;
    public final Map<String, ArrayList> itemLists = liveRoomLists;
    /** The room ids of each live list, in list order. */
    public final Map<String, ListGroup> groups = new HashMap<>();
    /** The list stores of the home page's and the live room's lists, by list key (VideoStatCallback drops skipped rooms). */
    public final Map<String, app.card.model.ListStore> primaryStores = new HashMap<>();
    public final Map<String, app.card.model.ListStore> secondaryStores = new HashMap<>();
    /** The current page of each key. */
    public final Map<String, Integer> pageCache = new HashMap<>();
    private final Map<String, Integer> nextTypes = new HashMap<>();
    private final Map<String, Integer> indexes = new HashMap<>();
    private final Map<String, Integer> states = new HashMap<>();
    /** The swap state of each key's paired cards. */
    private final Map<String, SwapState> swapStates = new HashMap<>();
    private final Set<String> watchedRooms = new HashSet<>();
    public final List<CacheListener> listeners = new ArrayList<>();

    public boolean isLoad;
    public boolean requesting;
    /** Set once a country switch reloaded the navigation order (LabelMainLoadCallback): the label page then takes navigationOrder. */
    public boolean dirty;
    public String navigationOrder = "";
    public KeyCache keyCache;

    /** The cache of loaded answers by key, created on first use (the feed pages keep theirs here). */
    public synchronized KeyCache getCache() {
        if (keyCache == null) {
            keyCache = new KeyCache();
        }
        return keyCache;
    }

    private Map<String, ArrayList> lists(DataType type) {
        return type == DataType.LIVE_ROOM ? liveRoomLists : homePageLists;
    }

    // ---- lists

    /** The list of the key, created empty when there is none. */
    @SuppressWarnings("unchecked")
    public synchronized ArrayList<ListItem> getList(DataType type, String key) {
        Map<String, ArrayList> map = lists(type);
        ArrayList list = map.get(key);
        if (list == null) {
            list = new ArrayList();
            map.put(key, list);
        }
        return list;
    }

    public ArrayList<ListItem> getItems(DataType type, String key) {
        return getList(type, key);
    }

    public ArrayList<ListItem> getDataList(DataType type, String key) {
        return getList(type, key);
    }

    public ArrayList<ListItem> getCardList(DataType type, String key) {
        return getList(type, key);
    }

    public ArrayList<ListItem> getCachedItems(DataType type, String key) {
        return getList(type, key);
    }

    public ArrayList<ListItem> getSelectItemSync(DataType type, String key) {
        return getList(type, key);
    }

    public ArrayList loadRoomList(DataType type, String key) {
        return lists(type).containsKey(key) ? lists(type).get(key) : getList(type, key);
    }

    /** The key's list as the transformer arranges it. */
    @SuppressWarnings("unchecked")
    public ArrayList<ListItem> loadItems(DataType type, String key, Class<? extends Transformer> transformerClass) {
        ArrayList<ListItem> list = getList(type, key);
        if (transformerClass == null) {
            return list;
        }
        try {
            return new ArrayList(transformerClass.newInstance().transformAll(new ArrayList(list)));
        } catch (InstantiationException | IllegalAccessException e) {
            return list;
        }
    }

    public ArrayList<ListItem> getHoverItemSync(DataType type, String key, Class<? extends Transformer> transformerClass) {
        return loadItems(type, key, transformerClass);
    }

    @SuppressWarnings("unchecked")
    public synchronized void addItem(DataType type, String key, Object item) {
        ((ArrayList) getList(type, key)).add(item);
        if (item instanceof LiveBulletin) {
            ListGroup group = groups.get(key);
            if (group == null) {
                group = new ListGroup();
                groups.put(key, group);
            }
            group.add(((LiveBulletin) item).roomId);
        }
    }

    public void addItem(String key, Object item) {
        addItem(DataType.HOME_PAGE, key, item);
    }

    public void addBulletin(DataType type, String key, LiveBulletin bulletin) {
        addItem(type, key, bulletin);
    }

    /** The position of the room in the key's list; a room not held yet is added (at the head when asked). */
    public synchronized int insertBulletin(DataType type, String key, LiveBulletin bulletin, boolean atHead) {
        if (bulletin == null) {
            return -1;
        }
        int index = indexOf(type, key, bulletin.roomId);
        if (index >= 0) {
            return index;
        }
        if (atHead) {
            ((ArrayList) getList(type, key)).add(0, bulletin);
            ListGroup group = groups.get(key);
            if (group != null) {
                group.add(0, bulletin.roomId);
            }
            return 0;
        }
        addItem(type, key, bulletin);
        return getList(type, key).size() - 1;
    }

    public void putItem(String key, Object item) {
        addItem(DataType.HOME_PAGE, key, item);
    }

    public void addPair(DataType type, String key, Object first, Object second, SwapState state) {
        addItem(type, key, first);
        addItem(type, key, second);
        setSwapState(key, state);
    }

    public void addSection(String key, Object section) {
        addItem(DataType.HOME_PAGE, key, section);
    }

    public void addList(String key, Object list) {
        addItem(DataType.HOME_PAGE, key, list);
    }

    public synchronized LiveBulletin getBulletin(DataType type, String key, int position) {
        ArrayList<?> list = getList(type, key);
        if (position < 0 || position >= list.size()) {
            return null;
        }
        Object item = list.get(position);
        return item instanceof LiveBulletin ? (LiveBulletin) item : null;
    }

    public LiveBulletin getRoom(DataType type, String key, int position, int source) {
        return getBulletin(type, key, position);
    }

    /** Every room of the key's list, whatever page it came with. */
    public synchronized List<LiveBulletin> getBulletinsIgnoreCurrentPage(DataType type, String key) {
        List<LiveBulletin> bulletins = new ArrayList<>();
        for (Object item : getList(type, key)) {
            if (item instanceof LiveBulletin) {
                bulletins.add((LiveBulletin) item);
            }
        }
        return bulletins;
    }

    public synchronized int indexOf(DataType type, String key, String roomId) {
        ArrayList<?> list = getList(type, key);
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item instanceof LiveBulletin && roomId != null && roomId.equals(((LiveBulletin) item).roomId)) {
                return i;
            }
        }
        return -1;
    }

    public int getCount(String key) {
        return getList(DataType.LIVE_ROOM, key).size();
    }

    public int getRoomCount(String key) {
        return getCount(key);
    }

    public int getTotalCount(String key) {
        return getList(DataType.HOME_PAGE, key).size() + getList(DataType.LIVE_ROOM, key).size();
    }

    public synchronized void clearData(DataType type, String key) {
        lists(type).remove(key);
        if (type == DataType.LIVE_ROOM) {
            groups.remove(key);
        }
    }

    public void clearData(String key) {
        clearData(DataType.HOME_PAGE, key);
        clearData(DataType.LIVE_ROOM, key);
    }

    /** Drops everything held for the key: its lists, room ids and page state. */
    public synchronized void clear(String key) {
        homePageLists.remove(key);
        liveRoomLists.remove(key);
        groups.remove(key);
        pageCache.remove(key);
        nextTypes.remove(key);
        indexes.remove(key);
        states.remove(key);
        swapStates.remove(key);
    }

    public void removeKey(String key) {
        clear(key);
    }

    public void resetKey(String key) {
        clear(key);
    }

    public void releaseChannel(String key) {
        clear(key);
    }

    public void deleteCache(String key) {
        clear(key);
    }

    /** The key's lists were dropped: the others are told. */
    public void onKeyRemoved(String key) {
        notifyRemoved(key);
    }

    /** A new load of the key starts: its page state is reset. */
    public synchronized void reset(String key) {
        pageCache.remove(key);
        nextTypes.remove(key);
        isLoad = false;
    }

    public void finishLoad(String key) {
        isLoad = true;
    }

    /** Tells the listeners that the key's lists changed. */
    public void publish(String key) {
        List<CacheListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (CacheListener listener : copy) {
            listener.onDataChanged();
        }
    }

    public void notifyRemoved(String key) {
        publish(key);
    }

    // ---- page state

    private static int get(Map<String, Integer> map, String key, int defaultValue) {
        Integer value = map.get(key);
        return value != null ? value : defaultValue;
    }

    public synchronized void setCurrentPage(String key, int page) {
        pageCache.put(key, page);
    }

    public synchronized int getCurrentPage(String key) {
        return get(pageCache, key, 1);
    }

    public int getPage(String key) {
        return getCurrentPage(key);
    }

    public int getNextPage(String key) {
        return getCurrentPage(key) + 1;
    }

    public synchronized void putInt(String key, int value) {
        pageCache.put(key, value);
    }

    public int getInt(String key) {
        return getCurrentPage(key);
    }

    public synchronized void setNextType(String key, int type) {
        nextTypes.put(key, type);
    }

    public synchronized int getNextType(String key) {
        return get(nextTypes, key, 1);
    }

    public synchronized void putIndex(String key, int index) {
        indexes.put(key, index);
    }

    public synchronized int getIndex(String key) {
        return get(indexes, key, 0);
    }

    public synchronized void setState(String key, int state) {
        states.put(key, state);
    }

    public synchronized void setSwapState(String key, SwapState state) {
        swapStates.put(key, state);
    }

    // ---- watched rooms

    public synchronized boolean isWatched(String roomId) {
        return watchedRooms.contains(roomId);
    }

    public boolean contains(String roomId) {
        return isWatched(roomId);
    }

    public boolean isCached(String roomId) {
        return isWatched(roomId);
    }

    public boolean hasVideoAccess(String roomId) {
        return isWatched(roomId);
    }

    /** Whether the room can still be watched for free: it was not watched before. */
    public boolean canWatchVideo(String roomId) {
        return !isWatched(roomId);
    }
}
