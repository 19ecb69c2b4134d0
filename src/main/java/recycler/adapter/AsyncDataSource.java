/*
 * Holds an item list whose base is built with a main-looper Handler, together with an
 * ItemComparator stored as loader.
 */
package recycler.adapter;

import android.os.Handler;
import android.os.Looper;

import com.lorbenix.lmcommoncomponent.data.ItemList;

import data.observable.ItemComparator;

import java.util.ArrayList;

public final class AsyncDataSource<T extends Object> extends ItemList<T> {
   public final ItemComparator<T> loader;

   public AsyncDataSource(ItemComparator<T> loader) {
      super(new Handler(Looper.getMainLooper()));
      new ArrayList<>();
      this.loader = loader;
   }
}
