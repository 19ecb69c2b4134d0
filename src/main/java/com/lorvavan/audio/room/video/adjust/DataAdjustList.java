/*
 * ArrayList that tells each registered DataAdjust about structural changes: plain appends pass
 * ADD_LAST, while inserts at an index and all removals pass RESET. The boolean-returning methods
 * notify only when the list changed, so adding an empty collection tells nobody. add(int, T),
 * remove(int), clear and removeRange notify on every call that completes. For example, an observer
 * in UNADJUST moves to ADD_LAST after add(x) but drops to RESET after add(0, y).
 */
package com.lorvavan.audio.room.video.adjust;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class DataAdjustList<T> extends ArrayList<T> {

    private List<DataAdjust> mDataAdjusts;

    public DataAdjustList() {
        super();
        this.mDataAdjusts = new LinkedList<>();
    }

    private void updateMode(DataAdjust.Mode mode) {
        if (mDataAdjusts.size() > 0) {
            for(DataAdjust dataAdjust : mDataAdjusts) {
                dataAdjust.onModeChanged(mode);
            }
        }
    }

    public void addDataAdjust(DataAdjust dataAdjust) {
        if (dataAdjust != null) {
            // Null is ignored; the same object can be added twice and then gets each notification
            // twice.
            mDataAdjusts.add(dataAdjust);
        }
    }

    public void removeDataAdjust(DataAdjust dataAdjust) {
        // Removes only the first occurrence of an observer that was added more than once.
        mDataAdjusts.remove(dataAdjust);
    }

    @Override
    public void add(int index, T element) {
        super.add(index, element);
        updateMode(DataAdjust.Mode.RESET);
    }

    @Override
    public boolean add(T t) {
        boolean added = super.add(t);
        if (added) {
            updateMode(DataAdjust.Mode.ADD_LAST);
        }
        return added;
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
        boolean added = super.addAll(c);
        if (added) {
            updateMode(DataAdjust.Mode.ADD_LAST);
        }
        return added;
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends T> c) {
        boolean added = super.addAll(index, c);
        if (added) {
            updateMode(DataAdjust.Mode.RESET);
        }
        return added;
    }

    @Override
    public void clear() {
        // Clearing an already empty list still sends RESET.
        super.clear();
        updateMode(DataAdjust.Mode.RESET);
    }

    @Override
    public T remove(int index) {
        // An out-of-range index throws before any observer is told.
        T result = super.remove(index);
        updateMode(DataAdjust.Mode.RESET);
        return result;
    }

    @Override
    public boolean remove(@Nullable Object o) {
        boolean result = super.remove(o);
        if (result) {
            updateMode(DataAdjust.Mode.RESET);
        }
        return result;
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        boolean result = super.removeAll(c);
        if (result) {
            updateMode(DataAdjust.Mode.RESET);
        }
        return result;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        updateMode(DataAdjust.Mode.RESET);
    }
}
