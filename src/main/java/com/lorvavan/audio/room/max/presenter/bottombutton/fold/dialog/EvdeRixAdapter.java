/*
 * Adapter for a horizontal row of fold-button items. Each row shows the item's icon and title
 * resources and a small dot that is visible only when the item is checked, and it sends clicks to
 * an ActionClickListener built from the adapter, the item and 1. The list is the one EvdeRixDialog
 * passes in, used by reference. A null list yields zero rows.
 */
package com.lorvavan.audio.room.max.presenter.bottombutton.fold.dialog;

import foldbutton.FoldButtonItem;
import app.bridge.ChatUtils;
import app.listeners2.ActionClickListener;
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

public class EvdeRixAdapter extends RecyclerView.Adapter {

    /**
     * The same list instance the dialog holds, so changes to it appear only after a notify call.
     */
    public List<FoldButtonItem> items;

    public EvdeRixAdapter(List<FoldButtonItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameItemViewHolder gameHolder = (GameItemViewHolder) holder;
        FoldButtonItem item = items.get(position);

        // Items carry resource ids rather than strings.
        gameHolder.icon.setImageResource(item.iconRes);
        gameHolder.title.setText(item.titleRes);
        // The dot is optional in the layout; when the id is missing, findViewById returns null and
        // all dot setup is skipped.
        if (gameHolder.dot != null) {
            gameHolder.dot.setVisibility(item.checked ? View.VISIBLE : View.GONE);
            // The cast needs the dot's parent to be a ConstraintLayout. On every bind, the dot's
            // width and height are reset to 6 dp through DensityUtil.
            ViewGroup.MarginLayoutParams l = (ConstraintLayout.LayoutParams) gameHolder.dot.getLayoutParams();
            gameHolder.dot.setImageResource(R.drawable.bio);
            l.width = DensityUtil.dpToPx(6.0F);
            l.height = DensityUtil.dpToPx(6.0F);
            gameHolder.dot.setLayoutParams(l);
        }
        // A new listener is set on each bind, so it always refers to the item bound at that
        // moment.
        holder.itemView.setOnClickListener(new ActionClickListener(this, item, 1));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses R.layout.og, which is also the layout MoreAdapter uses for its non-top
        // rows.
        return new GameItemViewHolder(ChatUtils.inflate(parent, R.layout.og, parent, false));
    }


    /**
     * Static, so holders do not keep a reference to the adapter.
     */
    public static class GameItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public ShapeImageView dot;

        public GameItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.aig);
            title = itemView.findViewById(R.id.title);
            dot = itemView.findViewById(R.id.arc);
        }
    }
}
