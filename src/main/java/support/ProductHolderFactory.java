package support;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;

import app.banner.DiscountViewHolder;
import app.ui3.ParcelableRecord;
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

    public static class ProductHolder extends LMRecyclerViewHolder {
        public final TextView cell;
        public final RechargeFragment fragment;

        public ProductHolder(TextView cell, RechargeFragment fragment) {
            super(cell);
            this.cell = cell;
            this.fragment = fragment;
        }

        @Override
        public void onBindItem(final int position, int viewType, Object data, Object payload) {
            ParcelableRecord record = (ParcelableRecord) data;
            cell.setText(record.count + "\n" + (record.extra == null ? "" : record.extra));
            cell.setTextColor(record.selected ? Color.WHITE : Color.DKGRAY);
            cell.setBackgroundColor(record.selected ? Color.rgb(255, 143, 0) : Color.rgb(245, 245, 245));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.selectListener.onItemClick(view, position);
                }
            });
        }
    }
}
