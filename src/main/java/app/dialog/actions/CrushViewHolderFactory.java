/*
 * Creates recycler holders for the relation list by view type. Each row layout is inflated without
 * attaching it to the parent, since the RecyclerView attaches rows itself. Type 1 gives a relation
 * holder, 2 a record title, 3 a record row, and -1 or any unknown type falls through to the bottom
 * holder.
 */
package app.dialog.actions;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;
import com.lorvavan.live.R;
import com.lorvavan.user.relation.holder.CrushUBottomViewHolder;
import com.lorvavan.user.relation.holder.CrushURecordTitleViewHolder;
import com.lorvavan.user.relation.holder.CrushURecordViewHolder;
import com.lorvavan.user.relation.holder.CrushURelationViewHolder;

import recycler.adapter.ViewHolderFactory;

public class CrushViewHolderFactory implements ViewHolderFactory {

    public final Activity activity;
    /**
     * Read each time a type-1 holder is created, so it must be set before those rows are made;
     * changing it later does not reach holders already built.
     */
    public int relation;

    public CrushViewHolderFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public LMRecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new CrushURelationViewHolder(inflater.inflate(R.layout.lv, parent, false), activity, relation);
            case 2:
                return new CrushURecordTitleViewHolder(inflater.inflate(R.layout.lt, parent, false));
            case 3:
                return new CrushURecordViewHolder(inflater.inflate(R.layout.lu, parent, false), activity);
            case -1:
            default:
                return new CrushUBottomViewHolder(inflater.inflate(R.layout.ls, parent, false));
        }
    }
}
