/*
 * Assembles a recycler view from a layout manager, a data source and view-holder factories. build
 * returns null if any of these is missing or the adapter has no factory registry. Otherwise it
 * copies each factory into the adapter's registry and throws for view type 0, a null factory or an
 * already registered type. It then loads the initial items on the main thread, either directly or
 * through adapter.handler. Finally it subscribes the adapter's notifier to the data source under
 * two keys, and attaches the adapter.
 */
package recycler.adapter;

import android.content.Context;
import android.os.Looper;
import android.util.ArrayMap;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerView;
import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewAdapter;

import codec.DecoderHolder;
import codec.StringDecoder;

import data.observable.ObservableListBase;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import collection.NodeData;

public final class LMRecyclerViewBuilder {
   public LMRecyclerView recyclerView;
   /**
    * Keyed by view type; build requires at least one entry.
    */
   public Map<Integer, ViewHolderFactory> viewHolderFactories;
   public RecyclerView.LayoutManager layoutManager;
   public AsyncDataSource<?> dataSource;

   public LMRecyclerViewBuilder() {
   }

   /**
    * Each call clears the map first, so only the most recent registration is kept.
    */
   public void registerViewType(int viewType, ViewHolderFactory factory) {
      if (this.viewHolderFactories == null) {
         this.viewHolderFactories = new ArrayMap();
      } else {
         this.viewHolderFactories.clear();
      }

      this.viewHolderFactories.put(viewType, factory);
   }

   public LMRecyclerView build(Context context) {
      if (this.layoutManager == null) {
         return null;
      }

      if (this.dataSource == null) {
         return null;
      } else if (this.viewHolderFactories != null && this.viewHolderFactories.size() > 0) {
         LMRecyclerView view = this.recyclerView;
         if (view == null) {
            view = new LMRecyclerView(context);
         }

         view.setLayoutManager(this.layoutManager);
         // Disables item animations on the view.
         view.setItemAnimator(null);
         LMRecyclerViewAdapter adapter = new LMRecyclerViewAdapter();
         AdapterNotifier notifier = adapter.adapterHelper;
         // Registering a type here is what lets the adapter find its factory; a missing registry
         // aborts the build with null.
         NodeData registry = adapter.viewHolderFactories;
         if (registry == null) {
            return null;
         }

         for (Map.Entry<Integer, ViewHolderFactory> entry : this.viewHolderFactories.entrySet()) {
            Integer key = entry.getKey();
            ViewHolderFactory factory = entry.getValue();
            int viewType = key;
            // View type 0 skips this block and reaches the throw at the end of the loop body.
            if (viewType != 0) {
               if (factory != null) {
                  // The check and the put happen under the entries lock, so two builders cannot
                  // both claim the same type between them.
                  synchronized (registry.entries) {
                     if (registry.entries.get(viewType) == null) {
                        registry.entries.put(viewType, factory);
                        continue;
                     }

                     // the view type is already registered
                     byte[] encoded = {};
                     byte[] mask = {3, -110};
                     StringDecoder decoder = DecoderHolder.decoder;
                     String message = decoder.decode(encoded, mask) + viewType + decoder.decode(new byte[]{}, new byte[]{}) + factory.getClass().getCanonicalName()
                           + decoder.decode(new byte[]{}, new byte[]{});
                     // The message includes the duplicate type and the factory's canonical class
                     // name.
                     throw new RuntimeException(message);
                  }
               }

               // Reached for a non-zero type with a null factory; the message includes the type.
               StringBuilder builder = new StringBuilder();
               byte[] encoded = {};
               byte[] mask = {112, 0};
               int index = 0;
               int maskIndex = 0;
               // XOR the message bytes with the repeating mask
               while (index < encoded.length) {
                  if (maskIndex >= 2) {
                     maskIndex = 0;
                  }

                  encoded[index] ^= mask[maskIndex];
                  ++index;
                  ++maskIndex;
               }

               StringBuilder withType = builder.append(new String(encoded, StandardCharsets.UTF_8)).append(viewType);
               byte[] suffix = {-125, 24};
               byte[] suffixMask = {-86, 57};
               int suffixIndex = 0;
               int suffixMaskIndex = 0;
               while (suffixIndex < 2) {
                  if (suffixMaskIndex >= 2) {
                     suffixMaskIndex = 0;
                  }

                  suffix[suffixIndex] ^= suffixMask[suffixMaskIndex];
                  ++suffixIndex;
                  ++suffixMaskIndex;
               }

               String message = withType.append(new String(suffix, StandardCharsets.UTF_8)).toString();
               throw new RuntimeException(message);
            }

            byte[] encoded = {};
            byte[] mask = {99, 28};
            int index = 0;
            int maskIndex = 0;
            while (index < encoded.length) {
               if (maskIndex >= 2) {
                  maskIndex = 0;
               }

               encoded[index] ^= mask[maskIndex];
               ++index;
               ++maskIndex;
            }

            String message = new String(encoded, StandardCharsets.UTF_8);
            throw new RuntimeException(message);
         }

         adapter.setHasStableIds(false);
         AsyncDataSource<?> source = this.dataSource;
         AdapterUpdateRunnable update = new AdapterUpdateRunnable(adapter, source);
         // Runs the reset inline on the main thread. Elsewhere it posts to the adapter's handler,
         // and the adapter holds no items until that runs.
         if (Looper.getMainLooper() == Looper.myLooper()) {
            update.run();
         } else {
            adapter.handler.post(update);
         }

         // The same notifier is registered again just below under a second key built from the
         // view's hash code.
         this.dataSource.addCallback("", adapter.adapterHelper);
         ObservableListBase observableList = this.dataSource;
         StringBuilder builder = new StringBuilder();
         byte[] prefix = {};
         byte[] prefixMask = {74, -14};
         int index = 0;
         int maskIndex = 0;
         while (index < prefix.length) {
            if (maskIndex >= 2) {
               maskIndex = 0;
            }

            prefix[index] ^= prefixMask[maskIndex];
            ++index;
            ++maskIndex;
         }

         observableList.addCallback(builder.append(new String(prefix, StandardCharsets.UTF_8)).append(view.hashCode()).toString(), notifier);
         // The adapter is attached only after the registry, the initial load and both callbacks
         // are set up.
         view.setAdapter(adapter);
         return view;
      } else {
         return null;
      }
   }
}
