/*
 * Tracks which notification ids are in use for each notification type and hands out ids for new
 * notifications. slots maps a type to a list of Entry records. obtain picks or reuses an id
 * without storing anything, add records a shown notification, and release removes one by id. So an
 * id handed out by obtain stays free until add stores it. Capacity, start id and top id per type
 * come from NotifySlotConfig, and type 2 also switches on its batch mode.
 */
package app.notify;

import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.common.Logger2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotifyPool {

    /**
     * Single shared pool, created on the first getInstance call.
     */
    public static NotifyPool instance;

    public static final String defaultName;

    /**
     * Entries are appended, so index 0 holds the oldest entry, and full types reuse that id. Types
     * 0 to 4 are seeded here; any other type, such as 5, gets a list the first time a method
     * touches it.
     */
    public Map<Integer, ArrayList<Entry>> slots;

    static {
        byte[] name = {};
        byte[] nameKey = {17, -103};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            name[i] ^= nameKey[k];
        }
        // obtain substitutes this for an empty key, and indexOfName never matches it, so such
        // entries are never found by key.
        defaultName = new String(name, StandardCharsets.UTF_8);
    }

    public NotifyPool() {
        if (this.slots == null) {
            this.slots = new ConcurrentHashMap<>();
            this.slots.put(0, new ArrayList<>());
            this.slots.put(1, new ArrayList<>());
            this.slots.put(2, new ArrayList<>());
            this.slots.put(3, new ArrayList<>());
            this.slots.put(4, new ArrayList<>());
        }
    }

    public static synchronized NotifyPool getInstance() {
        if (instance == null) {
            instance = new NotifyPool();
        }
        return instance;
    }


    /**
     * Tries ids startIndex up to startIndex+maxNum-1 and returns the first one no stored entry
     * uses, or -1 when all are taken. Example: start 100, maxNum 3 and stored ids 100 and 101 give
     * 102.
     */
    public final int findFreeIndex(int type) {
        for (int i = 0; i < NotifySlotConfig.getSlotConfig(type).getMaxNum(); i++) {
            int possible = i + NotifySlotConfig.getSlotConfig(type).getStartIndex();
            ArrayList<Entry> curSlot = this.slots.get(type);
            if (curSlot == null) {
                curSlot = new ArrayList<>();
                this.slots.put(type, curSlot);
            }
            boolean free = true;
            for (int j = 0, n = curSlot.size(); j < n; j++) {
                if (possible == curSlot.get(j).id) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return possible;
            }
        }
        return -1;
    }

    /**
     * Equality and hash use only id, so list contains, indexOf and remove match any Entry with the
     * same id, whatever its key or text.
     */
    public static class Entry {
        public int id;
        public int count = 0;
        public String key;
        public String text;
        public String extra;

        /**
         * Filled only by type 2 in batch mode 1, where one entry collects the labels of merged
         * notifications.
         */
        public List<String> labels = new ArrayList<>();

        public Entry() {
        }

        public Entry(int id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o != null && Entry.class == o.getClass()) {
                Entry entry = (Entry) o;
                return id == entry.id;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }


    /**
     * Returns a new, unstored Entry. It takes the id of a stored entry with the same key, else the
     * oldest id when the type is full, else a free id, which can be -1.
     */
    public final Entry allocate(int type, String key, ArrayList<Entry> curSlot) {
        boolean isFull = isFull(type);
        int index = indexOfName(type, key);

        int resultId;

        Logger2 logger = Logger2.getInstance();
        StringDecoder decoder = DecoderHolder.decoder;
        logger.logWarning(decoder.decode(new byte[]{}, new byte[]{}) + isFull + decoder.decode(new byte[]{}, new byte[]{}) + index);
        if (index != -1) {
            resultId = curSlot.get(index).id;

        } else if (isFull) {
            resultId = curSlot.get(0).id;

        } else {
            resultId = findFreeIndex(type);
        }

        Entry entry = new Entry();
        entry.id = resultId;
        entry.text = key;
        entry.key = key;
        Logger2.getInstance().logWarning(decoder.decode(new byte[]{}, new byte[]{}) + isFull + decoder.decode(new byte[]{}, new byte[]{}) + index + decoder.decode(new byte[]{}, new byte[]{}) + resultId + decoder.decode(new byte[]{}, new byte[]{}) + key);
        return entry;
    }

    /**
     * Like allocate, but copies the stored entry's count on a key match so add can increment it;
     * both extra and key get the key argument.
     */
    public final Entry allocateKeyed(int type, String text, String key, ArrayList<Entry> curSlot) {
        boolean isFull = isFull(type);
        int index = indexOfName(type, key);
        Entry entry = new Entry();
        int resultId = 0;
        int count = 0;
        if (index != -1) {
            Entry existing = curSlot.get(index);
            resultId = existing.id;
            count = existing.count;
        } else if (isFull) {
            resultId = curSlot.get(0).id;
        } else {
            resultId = findFreeIndex(type);
        }
        entry.id = resultId;
        entry.count = count;
        entry.text = text;
        entry.extra = key;
        entry.key = key;
        return entry;
    }

    /**
     * Finds the first entry whose key equals name and whose id lies in the type's [startIndex,
     * maxValue] range. An empty name or defaultName gives -1, and so does a match with an
     * out-of-range id.
     */
    public final int indexOfName(int type, String name) {
        if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, NotifyPool.defaultName)) {
            ArrayList<Entry> curSlot = this.slots.get(type);
            if (curSlot == null) {
                curSlot = new ArrayList<>();
                this.slots.put(type, curSlot);
            }
            int listSize = curSlot.size();
            for (int i = 0; i < listSize; i++) {
                Entry existing = curSlot.get(i);
                if (existing != null && TextUtils.equals(name, existing.key)) {
                    int id = existing.id;
                    boolean isValid = id >= NotifySlotConfig.getSlotConfig(type).getStartIndex() && id <= NotifySlotConfig.getSlotConfig(type).getMaxValue();
                    if (isValid) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public synchronized Entry obtain(int type, String key, String extra) {
        if (TextUtils.isEmpty(key)) {
            key = NotifyPool.defaultName;
        }
        ArrayList<Entry> curSlot = this.slots.get(type);
        if (curSlot == null) {
            curSlot = new ArrayList<>();
            this.slots.put(type, curSlot);
        }

        Entry entry;

        // Mode 0 follows the default path. Mode 1 returns the stored first entry itself,
        // overwriting its text and key, or a new entry with id 3002 when the list is empty. Any
        // other mode returns the blank Entry with id 0.
        if (type == 2) {

            entry = new Entry();

            int colour = NotifySlotConfig.getBatchMode();

            if (colour == 0) {
                entry = allocate(type, key, curSlot);

            } else if (colour == 1) {

                if (curSlot.size() > 0) {
                    entry = curSlot.get(0);
                    entry.text = key;
                    entry.key = key;
                } else {
                    entry = new Entry();
                    entry.id = 3002;
                    entry.text = key;
                    entry.key = key;
                }
            }


        } else if (type == 1) {

            // Types 1, 3 and 5 ignore the key here: they take the oldest id if the type is full,
            // else the first free id.
            int id = isFull(type) ? curSlot.get(0).id : findFreeIndex(type);

            entry = new Entry();
            entry.id = id;
            entry.text = key;
            entry.key = key;

        } else if (type == 4) {

            // The argument order shifts: key becomes the entry's text and extra becomes its key.
            return allocateKeyed(type, key, extra, curSlot);
        } else if (type == 5) {

            int id = isFull(type) ? curSlot.get(0).id : findFreeIndex(type);
            entry = new Entry();
            entry.id = id;
            entry.text = key;
            entry.key = key;
            entry.extra = extra;
        } else if (type == 3) {
            int id = isFull(type) ? curSlot.get(0).id : findFreeIndex(type);
            entry = new Entry();
            entry.id = id;
        } else {
            entry = allocate(type, key, curSlot);
        }

        return entry;
    }

    public final boolean isFull(int type) {
        ArrayList<Entry> curSlot = this.slots.get(type);
        if (curSlot == null) {
            curSlot = new ArrayList<>();
            this.slots.put(type, curSlot);
        }
        return curSlot.size() >= NotifySlotConfig.getSlotConfig(type).getMaxNum();
    }

    /**
     * Removes the entry equal to new Entry(id), which by Entry.equals is any entry with that id;
     * an unknown id leaves the list unchanged.
     */
    public synchronized void release(int type, int id) {
        Logger2 logger = Logger2.getInstance();
        StringBuilder builder = new StringBuilder();
        byte[] message = {};
        byte[] messageKey = {92, 49};
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            message[i] ^= messageKey[k];
        }
        logger.logWarning(builder.append(new String(message, StandardCharsets.UTF_8)).append(id).toString());
        ArrayList<Entry> curSlot = this.slots.get(type);
        if (curSlot == null) {
            curSlot = new ArrayList<>();
            this.slots.put(type, curSlot);
        }
        curSlot.remove(new Entry(id));
    }

    /**
     * Stores a shown notification with count 1. Types 1, 4 and 5 drop it silently once the list
     * holds maxNum entries.
     */
    public synchronized void add(int type, String key, int id, String text, String extra, String labelCede, String label) {
        ArrayList<Entry> curSlot = this.slots.get(type);
        if (curSlot == null) {
            curSlot = new ArrayList<>();
            this.slots.put(type, curSlot);
        }
        Entry entry = new Entry();
        entry.id = id;
        entry.key = key;
        entry.extra = extra;
        entry.text = text;
        entry.count = 1;

        if (type == 2) {

            int colour = NotifySlotConfig.getBatchMode();

            if (colour == 0) {

                addToList(type, curSlot, entry);

            } else if (colour == 1) {

                // Mode 1 keeps a single entry: the new id and texts are dropped, and labelCede is
                // inserted at the front only if that entry lacks it.
                if (curSlot.size() > 0) {
                    entry = curSlot.get(0);

                    if (!entry.labels.contains(labelCede)) {
                        entry.labels.add(0, labelCede);
                    }
                } else {
                    entry.labels.add(labelCede);
                    curSlot.add(entry);
                }
            }

        } else if (type == 1) {
            if (curSlot.size() < NotifySlotConfig.getSlotConfig(type).getMaxNum()) {
                curSlot.add(entry);
            }
        } else if (type == 4) {
            // An entry with the same id is replaced. Its count carries over plus one and the entry
            // moves to the end, so repeated adds of one id count 1, 2, 3.
            if (curSlot.contains(entry)) {
                int idx = curSlot.indexOf(entry);
                if (idx >= 0) {
                    entry.count = curSlot.get(idx).count + 1;
                }
                curSlot.remove(entry);
            }
            if (curSlot.size() < NotifySlotConfig.getSlotConfig(type).getMaxNum()) {
                curSlot.add(entry);
            }
        } else if (type == 5) {
            if (curSlot.size() < NotifySlotConfig.getSlotConfig(type).getMaxNum()) {
                curSlot.add(entry);
            }
        } else {
            addToList(type, curSlot, entry);
        }
    }

    /**
     * Removing the same id first moves a re-added id to the end, away from index 0, which full
     * types reuse. The add is skipped if the list is still at maxNum.
     */
    public final void addToList(int type, ArrayList<Entry> curSlot, Entry entry) {
        if (curSlot.contains(entry)) {
            curSlot.remove(entry);
        }
        if (curSlot.size() < NotifySlotConfig.getSlotConfig(type).getMaxNum()) {
            curSlot.add(entry);
        }
    }

}
