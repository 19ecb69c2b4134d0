/*
 * Adapter for one row of fold-button items in MoreDialog. Each item's own position field selects
 * its layout: 0 inflates R.layout.oh and any other value inflates R.layout.og. Both holder types
 * share BaseViewHolder, so binding is the same for both: icon and title resources, a 6 dp dot
 * shown when the item is checked, and an ActionClickListener set on each row.
 */
package com.lorvavan.audio.room.max.presenter.bottombutton.fold.dialog;

import foldbutton.FoldButtonItem;
import app.bridge.ChatUtils;
import app.picker.dialog.ActionClickListener;
import app.util5.DensityUtil;
import app.widget.ShapeImageView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter {

    public List<FoldButtonItem> items;
    /**
     * MoreDialog passes the same listener to both of its row adapters.
     */
    public MoreDialog.MoreDialogListener listener;

    public MoreAdapter(List<FoldButtonItem> items, MoreDialog.MoreDialogListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * The item's position field chooses the layout, not its adapter index. An item with position 0
     * gets the top layout at any index; items with position 1 or 5 get the bottom layout.
     */
    @Override
    public int getItemViewType(int position) {
        FoldButtonItem item = items.get(position);
        return item.position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        FoldButtonItem item = items.get(position);

        viewHolder.icon.setImageResource(item.iconRes);
        viewHolder.title.setText(item.titleRes);
        // When the inflated layout has no dot view, this block is skipped.
        if (viewHolder.dot != null) {
            viewHolder.dot.setVisibility(item.checked ? View.VISIBLE : View.GONE);
            // The cast needs the dot's parent to be a ConstraintLayout; the size is reset to 6 dp
            // on each bind.
            ViewGroup.MarginLayoutParams l = (ConstraintLayout.LayoutParams) viewHolder.dot.getLayoutParams();
            viewHolder.dot.setImageResource(R.drawable.bio);
            l.width = DensityUtil.dpToPx(6.0F);
            l.height = DensityUtil.dpToPx(6.0F);
            viewHolder.dot.setLayoutParams(l);
        }
        // This ActionClickListener comes from app.picker.dialog, a different class from the one
        // EvdeRixAdapter uses, though the arguments are the same.
        holder.itemView.setOnClickListener(new ActionClickListener(
                this, item, 1));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        // Only view type 0 maps to the top layout; every other value, including negative values,
        // falls through to og.
        if (viewType == BaseViewHolder.VIEW_TYPE_TOP) {
            return new TopViewHolder(ChatUtils.inflate(parent, R.layout.oh, parent,
                    false));
        }
        return new BottomViewHolder(ChatUtils.inflate(parent, R.layout.og, parent,
                false));
    }

    /**
     * Exists only as the holder type for og rows; all its fields come from BaseViewHolder.
     */
    public static class BottomViewHolder extends BaseViewHolder {

        public BottomViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Holder type for oh rows; onBindViewHolder handles it through BaseViewHolder like any other
     * row.
     */
    public static class TopViewHolder extends BaseViewHolder {

        public TopViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Matched against FoldButtonItem.position, which getItemViewType returns.
         */
        public static final int VIEW_TYPE_TOP = 0;

        public ImageView icon;
        public TextView title;
        public ShapeImageView dot;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.aig);
            title = itemView.findViewById(R.id.title);
            dot = itemView.findViewById(R.id.arc);
        }
    }
}
