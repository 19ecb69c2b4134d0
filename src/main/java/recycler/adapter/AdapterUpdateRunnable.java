/*
 * Attaches a data source to an adapter, then resets the adapter's notifier with a snapshot of the
 * source's items. onListReset throws unless it runs on the main looper thread.
 */
package recycler.adapter;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewAdapter;

import java.util.ArrayList;

public class AdapterUpdateRunnable implements Runnable {
   public final LMRecyclerViewAdapter adapter;
   public final AsyncDataSource dataSource;

   public AdapterUpdateRunnable(LMRecyclerViewAdapter adapter, AsyncDataSource dataSource) {
      this.adapter = adapter;
      this.dataSource = dataSource;
   }

   @Override
   public void run() {
      this.adapter.dataSource = this.dataSource;

      ArrayList items;
      // Copies while holding the items lock, so writers using the same lock cannot change the list
      // during the copy.
      synchronized (this.dataSource.items) {
         items = new ArrayList<>(this.dataSource.items);
      }

      this.adapter.adapterHelper.onListReset(items);
   }
}
