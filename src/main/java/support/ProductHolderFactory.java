package support;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;

import app.banner.DiscountViewHolder;
import com.lorvavan.live.R;
import recharge.RechargeFragment;
import recycler.adapter.ViewHolderFactory;

/** Cells of the recharge screen's product grid (DiscountViewHolder): price, status and discount; a tap selects it. */
public class ProductHolderFactory implements ViewHolderFactory {
    public final RechargeFragment fragment;

    public ProductHolderFactory(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    /** The product cell is the app's DiscountViewHolder; its tap goes to the fragment's selection. */
    @Override
    public LMRecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        DiscountViewHolder holder = new DiscountViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recharge_product_cell, parent, false));
        holder.item = fragment.selectListener;
        return holder;
    }
}
