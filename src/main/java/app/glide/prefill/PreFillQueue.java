/*
 * Holds a round-robin work queue of pre-fill sizes: a remaining count per size, a list of those
 * sizes to cycle through, the total still owed, and a cursor into that list.
 */
package app.glide.prefill;

import java.util.ArrayList;
import java.util.Map;

public class PreFillQueue {
    /**
     * Typed as Object; PreFillRunner casts it to List<PreFillSize> and the map field to
     * Map<PreFillSize, Integer>.
     */
    public Object keyList;
    public Object bitmapsPerSize;
    public int totalCount;
    public int keyIndex;

    public PreFillQueue() {
    }

    public PreFillQueue(Map<PreFillSize, Integer> bitmapsPerSize) {
        this.bitmapsPerSize = bitmapsPerSize;
        this.keyList = new ArrayList<>(bitmapsPerSize.keySet());

        // Sums every per-size count, e.g. {A=2, B=3} gives totalCount 5; a null count would throw
        // when unboxed.
        for (Integer count : bitmapsPerSize.values()) {
            this.totalCount = count.intValue() + this.totalCount;
        }
    }
}
