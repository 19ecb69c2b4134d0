package support;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;

import recharge.RechargeFragment;
import recycler.adapter.ViewHolderFactory;
import app.banner.IconLabelViewHolder;
import com.lorvavan.live.R;

/** Cells of the recharge screen's prop (skin) list (IconLabelViewHolder): icon and label; a tap opens the prop's details. */
public class SkinHolderFactory implements ViewHolderFactory {
    public final RechargeFragment fragment;

    public SkinHolderFactory(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    /** The prop cell is the app's IconLabelViewHolder; its tap opens the prop's details. */
    @Override
    public LMRecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        IconLabelViewHolder holder = new IconLabelViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recharge_skin_cell, parent, false));
        holder.item = fragment.itemClickListener;
        return holder;
    }
}
