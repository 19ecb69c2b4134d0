/*
 * Runnable that, under the lock on the list's items, reports items start to start+count-1 to the
 * list's callbacks as changed, along with a payload.
 */
package data.observable;

import com.lorbenix.lmcommoncomponent.data.ItemList;

import java.util.ArrayList;

public class RangeInsertTask implements Runnable {
    public final int count;
    public final ItemList manager;
    public final Object payload;
    public final int start;

    public RangeInsertTask(ItemList manager, int position, int count, Object payload) {
        this.manager = manager;
        this.start = position;
        this.count = count;
        this.payload = payload;
    }

    @Override
    public void run() {
        Object object = this.manager.items;
        synchronized (object) {
            block12: {
                int size = this.manager.items.size();
                int start = this.start;
                int count = this.count;
                // Skipped when the range passes the end: with 5 items, start 3 and count 2 copies
                // indices 3 and 4, while count 3 sends nothing.
                if (start + count <= size) {
                    break block12;
                }
                return;
            }
            ArrayList<Object> arrayList = new ArrayList<Object>();
            for (int i = this.start; i < this.start + this.count; ++i) {
                arrayList.add(this.manager.items.get(i));
            }
            this.manager.callbacks.onItemRangeChangedWithPayload(this.start, this.count, arrayList, this.payload);
            return;
        }
    }
}
