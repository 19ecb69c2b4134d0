package support;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;

import app.ui3.ParcelableRecord;
import recharge.RechargeFragment;
import recycler.adapter.ViewHolderFactory;

/** Cells of the recharge screen's product grid: the coins a product gives and its price; a tap selects it. */
public class ProductHolderFactory implements ViewHolderFactory {
    public final RechargeFragment fragment;

    public ProductHolderFactory(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public LMRecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        return new ProductHolder(cell, fragment);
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
