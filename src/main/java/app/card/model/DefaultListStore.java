/*
 * Keeps a map from string ids to list positions next to an item list, an integer mode and a cache
 * of DataAdjustManager objects keyed by Transformer class. Callers record positions with put, read
 * them with indexOf, and drop them with remove, clear or removeAndShift. These methods change only
 * the id map and never touch the list returned by getData. getProvider builds each manager with
 * this store, so every manager shares the same map and list.
 */
package app.card.model;

import com.lorvavan.audio.room.video.adjust.DataAdjustList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.ui2.DataAdjustManager;

import app.transform2.Transformer;

public class DefaultListStore implements ListStore {

    public List<ListItem> items;
    public int mode;
    /**
     * Maps an id to its position; indexOf reports an unmapped id as -1.
     */
    public HashMap<String, Integer> indexes;
    /**
     * Holds one manager per Transformer class, filled lazily by getProvider.
     */
    public Map<Class<? extends Transformer<ListItem>>, DataAdjustManager> providers;

    public DefaultListStore(String tag) {
        this.items = new DataAdjustList<>();
        // The mode is 1 until setMode changes it.
        this.mode = 1;
        this.indexes = new HashMap<>();
        this.providers = new HashMap<>();
    }

    @Override
    public void clear() {
        indexes.clear();
    }

    @Override
    public void remove(String id) {
        indexes.remove(id);
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void put(String uniqueId, int position) {
        indexes.put(uniqueId, position);
    }

    @Override
    public DataAdjustManager getProvider(Class<? extends Transformer<ListItem>> providerClazz) {
        DataAdjustManager provider = providers.get(providerClazz);
        if (provider != null) return provider;
        // If the class has no public no-arg constructor, or construction throws, the stack trace
        // is printed. The manager is still built and cached with a null transformer, so later
        // calls return that same manager and don't retry.
        Transformer<ListItem> restorer = null;
        try {
            //noinspection JavaReflectionMemberAccess
            restorer = providerClazz.getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        provider = new DataAdjustManager(this, restorer);
        providers.put(providerClazz, provider);
        return provider;
    }

    @Override
    public void removeAndShift(String uniqueId) {
        // The id must be mapped here, because a missing id gives a null Integer and unboxing it
        // throws.
        int position = indexes.remove(uniqueId);
        // Every position after the removed one moves down by one. For example, removing b from
        // {a=0, b=2, c=3} leaves {a=0, c=2}. The put only replaces the value of a key that already
        // exists, which HashMap doesn't count as a structural change, so the loop over entrySet is
        // not disturbed.
        for (Map.Entry<String, Integer> entry : indexes.entrySet()) {
            String id = entry.getKey();
            int index = entry.getValue();
            if (index > position) {
                index = index - 1;
                if (index < 0) index = 0;
                indexes.put(id, index);
            }
        }
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public List<ListItem> getData() {
        return items;
    }

    @Override
    public int indexOf(String uniqueId) {
        Integer index = indexes.get(uniqueId);
        return index == null ? -1 : index;
    }
}
