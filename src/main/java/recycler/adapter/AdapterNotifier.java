/*
 * Forwards list-change events to a RecyclerView adapter that is held only through a weak
 * reference. Each change callback first requires the calling thread to be the main looper's thread
 * and throws a RuntimeException otherwise. On that thread it validates the range, notifies the
 * adapter, and returns true, or false once the adapter has been collected. getHandler exposes a
 * main-looper Handler, and postToHandler passes runnables to ViewHelper.INSTANCE.runOnHandler.
 */
package recycler.adapter;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.report.ViewHelper;

import data.observable.CallbackDispatcher;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class AdapterNotifier implements CallbackDispatcher {
   /**
    * A weak reference, so this notifier does not keep the adapter alive. Every use re-reads it and
    * handles null.
    */
   public final WeakReference<?> adapterRef;
   public final Handler mainHandler = new Handler(Looper.getMainLooper());

   public AdapterNotifier(RecyclerView.Adapter<?> adapter) {
      this.adapterRef = new WeakReference<>(adapter);
   }

   @Override
   public Handler getHandler() {
      return this.mainHandler;
   }

   /**
    * Reports 0 once the adapter has been collected.
    */
   public int getItemCount() {
      RecyclerView.Adapter adapter = (RecyclerView.Adapter) this.adapterRef.get();
      if (adapter == null) {
         return 0;
      }

      return adapter.getItemCount();
   }

   @Override
   public boolean onItemRangeChangedWithPayload(int start, int count, List<?> items, Object payload) {
      if (Looper.getMainLooper() == Looper.myLooper()) {
         // A negative start or an empty range is rejected with a message built around the two
         // values.
         if (start < 0 || count <= 0) {
            byte[] encoded = {};
            StringDecoder decoder = DecoderHolder.decoder;
            String message = decoder.decode(encoded, new byte[]{}) + start
                  + decoder.decode(new byte[]{}, new byte[]{}) + count
                  + decoder.decode(new byte[]{}, new byte[]{});
            throw new RuntimeException(message);
         }

         // Because getItemCount reports 0 after the adapter is collected, any positive count
         // throws here in that case before the null check below.
         if (start + count > this.getItemCount()) {
            throw new ArrayIndexOutOfBoundsException(start);
         }

         RecyclerView.Adapter adapter = (RecyclerView.Adapter) this.adapterRef.get();
         if (adapter == null) {
            return false;
         }

         adapter.notifyItemRangeChanged(start, count, payload);
         return true;
      }

      byte[] encoded = {};
      byte[] mask = {107, 80};
      int index = 0;
      int maskIndex = 0;
      // XOR the message bytes with the repeating mask
      while (index < encoded.length) {
         if (maskIndex >= mask.length) {
            maskIndex = 0;
         }

         encoded[index] ^= mask[maskIndex];
         ++index;
         ++maskIndex;
      }

      throw new RuntimeException(new String(encoded, StandardCharsets.UTF_8));
   }

   @Override
   public boolean onItemRangeInserted(int start, int count, List<?> items) {
      if (Looper.getMainLooper() == Looper.myLooper()) {
         if (start < 0 || count <= 0) {
            byte[] encoded = {};
            StringDecoder decoder = DecoderHolder.decoder;
            String message = decoder.decode(encoded, new byte[]{}) + start
                  + decoder.decode(new byte[]{}, new byte[]{}) + count
                  + decoder.decode(new byte[]{}, new byte[]{});
            throw new RuntimeException(message);
         }

         if (start + count > this.getItemCount()) {
            throw new ArrayIndexOutOfBoundsException(start);
         }

         RecyclerView.Adapter adapter = (RecyclerView.Adapter) this.adapterRef.get();
         if (adapter == null) {
            return false;
         }

         // After the insert, the adapter's count includes the new items. From start onward, every
         // item is then marked changed so shifted positions rebind; for example, an insert at 2
         // into a list now of 10 changes positions 2..9.
         adapter.notifyItemRangeInserted(start, count);
         // positions after the insertion point have shifted
         adapter.notifyItemRangeChanged(start, this.getItemCount() - start);
         return true;
      }

      byte[] encoded = {};
      byte[] mask = {7, 58};
      int index = 0;
      int maskIndex = 0;
      while (index < encoded.length) {
         if (maskIndex >= mask.length) {
            maskIndex = 0;
         }

         encoded[index] ^= mask[maskIndex];
         ++index;
         ++maskIndex;
      }

      throw new RuntimeException(new String(encoded, StandardCharsets.UTF_8));
   }

   @Override
   public boolean onListReset(List<?> items) {
      if (Looper.getMainLooper() == Looper.myLooper()) {
         RecyclerView.Adapter adapter = (RecyclerView.Adapter) this.adapterRef.get();
         if (adapter == null) {
            return false;
         }

         // A reset has no range, so the whole data set is marked changed.
         adapter.notifyDataSetChanged();
         return true;
      }

      byte[] encoded = {};
      byte[] mask = {31, -53};
      int index = 0;
      int maskIndex = 0;
      while (index < encoded.length) {
         if (maskIndex >= mask.length) {
            maskIndex = 0;
         }

         encoded[index] ^= mask[maskIndex];
         ++index;
         ++maskIndex;
      }

      throw new RuntimeException(new String(encoded, StandardCharsets.UTF_8));
   }

   @Override
   public void postToHandler(Runnable runnable) {
      ViewHelper.INSTANCE.runOnHandler(this, runnable);
   }
}
