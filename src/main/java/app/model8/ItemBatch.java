/*
 * Holds one batch of TripleKey items with a limit and a completion flag; equality, hashing and the
 * text form all ignore the limit.
 */
package app.model8;

import java.util.ArrayList;
import java.util.List;

public final class ItemBatch {

    public final List<TripleKey> items;

    public final int limit;

    public final boolean complete;

    public ItemBatch(List<TripleKey> items,  int limit, boolean complete) {
        // Copies the list, so later edits to the caller's list don't change the batch; a null list
        // throws NullPointerException.
        this.items = new ArrayList<>(items);

        this.limit = limit;

        this.complete = complete;
    }


    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemBatch)) {
            return false;
        }

        ItemBatch b = (ItemBatch)obj;
        return items.equals(b.items)  &&  complete == b.complete;
    }

    @Override
    public int hashCode() {
        return items.hashCode() ^  Boolean.valueOf(complete).hashCode();
    }

    @Override
    public String toString() {
        return "{ "  +  items  +  " }";
    }
}
