/*
 * Builds recycler row holders: view type 1 inflates layout qv into a RoomItemViewHolder and every
 * other type inflates qu into a MediaItemViewHolder, each given the shared ItemListener.
 */
package app.feed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;
import com.lorvavan.live.R;

import recycler.adapter.ViewHolderFactory;

public class ItemViewHolderFactory implements ViewHolderFactory {
    public interface ItemListener {
        void onSelect(Object obj);
    }

    public Activity activity;
    public ItemListener listener;

    public ItemViewHolderFactory(Activity activity, ItemListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public LMRecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves attaching the view to the RecyclerView.
        LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new RoomItemViewHolder(inflate.inflate(R.layout.qv, parent, false), this.listener);
        }
        return new MediaItemViewHolder(inflate.inflate(R.layout.qu, parent, false), this.listener);
    }
}
