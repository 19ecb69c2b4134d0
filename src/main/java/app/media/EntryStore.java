package app.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation list: nodes kept in their sort order (SortableNode's), each found by its kind (the task's
 * fileType) and id (the task's taskId). Putting a node of a kind and id already held replaces the old one.
 */
public class EntryStore {

    public final List<SortableNode> entries = new ArrayList<>();
    private final Map<String, SortableNode> index = new HashMap<>();

    private static String key(int kind, String id) {
        return kind + ":" + id;
    }

    private static String key(SortableNode node) {
        return key(node.info.fileType, node.info.taskId);
    }

    public synchronized void put(SortableNode node) {
        if (node == null) {
            return;
        }
        SortableNode old = index.put(key(node), node);
        if (old != null) {
            entries.remove(old);
        }
        entries.add(node);
        Collections.sort(entries);
    }

    public synchronized boolean contains(int kind, String id) {
        return index.containsKey(key(kind, id));
    }

    public synchronized SortableNode find(int kind, String id) {
        return index.get(key(kind, id));
    }

    public synchronized SortableNode get(int kind, String id) {
        return find(kind, id);
    }

    public synchronized SortableNode get(int position) {
        return entries.get(position);
    }

    public synchronized int size() {
        return entries.size();
    }

    public synchronized SortableNode remove(int kind, String id) {
        SortableNode node = index.remove(key(kind, id));
        if (node != null) {
            entries.remove(node);
        }
        return node;
    }
}
