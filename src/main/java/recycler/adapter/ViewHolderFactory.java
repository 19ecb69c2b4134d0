/*
 * Declares how to create a view holder for a parent group and a view type.
 */
package recycler.adapter;

import android.view.ViewGroup;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;

public interface ViewHolderFactory {
   LMRecyclerViewHolder createViewHolder(ViewGroup parent, int viewType);
}
