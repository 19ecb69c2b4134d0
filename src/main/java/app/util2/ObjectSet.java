package app.util2;

import app.common.utils.AppUtils;

/** An open-addressed set of objects. Null values are not allowed. No allocation is done except when growing the table size. */
public final class ObjectSet<T> {
    public int size;

    public T[] table;

    public int mask, threshold;

    public ObjectSet() {
        int initialCapacity = AppUtils.nextPowerOfTwo(16);

        mask = initialCapacity - 1;
        threshold = (int)(initialCapacity * 0.75f);

        table = (T[])new Object[initialCapacity];
    }

    public boolean add(T key) {
        // There are no chained items, so null indicates an empty slot.
        T[] table = this.table;
        int mask = this.mask;

        int index = mix(key.hashCode()) & mask;
        T other = table[index];
        if (other != null) {
            // Check for not contains.
            if (other.equals(key)) return false;
            while (true) {
                index = index + 1 & mask;
                other = table[index];
                if (other == null) {
                    break;
                }
                if (other.equals(key))
                {
                    return false;
                }
            }
        }
        table[index] = key;
        if (++size >= threshold) {
            // Double the table and reinsert every key.
            T[] oldTable = this.table;
            int newSize = oldTable.length << 1;
            int newMask = newSize - 1;
            T[] newTable = (T[])new Object[newSize];
            for (int i = oldTable.length, n = size + 1; --n > 0;) {
                do {
                    i--;
                } while (oldTable[i] == null);
                T item = oldTable[i];
                int slot = mix(item.hashCode()) & newMask;
                if (newTable[slot] != null) {
                    do {
                        slot = slot + 1 & newMask;
                    } while (newTable[slot] != null);
                }
                newTable[slot] = item;
            }
            this.mask = newMask;
            threshold = (int)(newSize * 0.75f);
            this.table = newTable;
            return true;
        }
        return true;
    }

    // Closes the gap left at slot by moving later entries of the probe run back.
    public boolean shiftKeys(int slot, T[] table, int mask) {
        size--;
        while (true) {
            int next = slot + 1;
            while (true) {
                next &= mask;
                T item = table[next];
                if (item == null) {
                    table[slot] = null;
                    return true;
                }
                int home = mix(item.hashCode()) & mask;
                if (slot <= next ? slot >= home || home > next : slot >= home && home > next) {
                    table[slot] = item;
                    slot = next;
                    break;
                }
                next++;
            }
        }
    }

    public static int mix(int x) {
        x *= -1640531527;
        return x ^ (x >>> 16);
    }
}
