/*
 * Runnable that appends one item and reports it as a single insertion at the last index, holding
 * the lock on the list's items throughout.
 */
package data.observable;

import com.lorbenix.lmcommoncomponent.data.ItemList;
import com.lorbenix.lmcommoncomponent.data.LMCompare;

import java.util.ArrayList;

public class SingleInsertTask implements Runnable {
    public final LMCompare compare;
    public final ItemList manager;
    public final Object object;

    public SingleInsertTask(ItemList manager, LMCompare compare, Object object) {
        this.manager = manager;
        this.compare = compare;
        this.object = object;
    }

    @Override
    public void run() {
        Object object = this.manager.items;
        synchronized (object) {
            // With a non-null comparer, an item the list already contains is dropped without
            // notice; with a null comparer the item is appended unconditionally.
            if (!(this.compare == null || !this.manager.containsItem(this.object, this.manager.items, this.compare))) {
                return;
            }
            this.manager.items.add(this.object);
            ArrayList arrayList = new ArrayList();
            arrayList.add(this.object);
            ItemList itemList = this.manager;
            itemList.callbacks.onItemRangeInserted(itemList.items.size() - 1, 1, arrayList);
        }
    }
}
