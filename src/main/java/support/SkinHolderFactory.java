package support;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;

import recharge.RechargeFragment;
import recycler.adapter.ViewHolderFactory;
import app.ui3.PageEntry;

/** Cells of the recharge screen's prop (skin) list: title and price (count); a tap opens the prop's details. */
public class SkinHolderFactory implements ViewHolderFactory {
    public final RechargeFragment fragment;

    public SkinHolderFactory(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public LMRecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.DKGRAY);
        cell.setBackgroundColor(Color.rgb(232, 234, 246));
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        return new SkinHolder(cell, fragment);
    }

    public static class SkinHolder extends LMRecyclerViewHolder {
        public final TextView cell;
        public final RechargeFragment fragment;

        public SkinHolder(TextView cell, RechargeFragment fragment) {
            super(cell);
            this.cell = cell;
            this.fragment = fragment;
        }

        @Override
        public void onBindItem(final int position, int viewType, Object data, Object payload) {
            PageEntry item = (PageEntry) data;
            cell.setText((item.title == null ? "" : item.title) + "\n" + (item.count == null ? "" : item.count));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.itemClickListener.onItemClick(view, position);
                }
            });
        }
    }
}
