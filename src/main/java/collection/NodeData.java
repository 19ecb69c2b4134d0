package collection;

import android.util.SparseArray;

/**
 * The view-holder factories of a list, by view type. Callers synchronize on entries.
 */
public final class NodeData {
    public final SparseArray<Object> entries;

    public NodeData(int initialCapacity) {
        this.entries = new SparseArray<>(initialCapacity);
    }
}
