/*
 * Binds each reward Item into the result dialog's horizontal strip. A row shows the item's label
 * image, its updatedAt value formatted into R.string.fp, and its weight formatted into
 * R.string.fm. items is final and is owned by the adapter, so the dialog fills it with clear and
 * addAll instead of replacing it.
 */
package com.app.sign.adapter;

import app.widget.ShapeImageView;

import app.text.CommonHelper;
import app.text.ConvertHelper;

import app.resource.ResourceHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import listing.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LMCheckInResultAdapter extends RecyclerView.Adapter {
    /**
     * The list instance never changes, which is why callers must change its contents rather than
     * assign a new list.
     */
    public final List<Item> items =new ArrayList<>();

    public Context context;

    public LMCheckInResultAdapter(Context context){
        this.context = context;
    }


    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CheckInResultViewHolder viewHolder= (CheckInResultViewHolder) holder;
        Item item = this.items.get(position);
        Objects.requireNonNull(viewHolder);
        // A null item leaves the row showing what a recycled holder last held.
        if (item != null) {
            viewHolder.avatarView.loadImageWithCallback((item.label), 0, null);
            // updatedAt is first appended as a long to an empty StringBuilder, then passed as the
            // single format argument.
            viewHolder.dateText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.fp, new Object[]{CommonHelper.appendLongString(new StringBuilder(), item.updatedAt, "")}));
            viewHolder.countText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.fm, new Object[]{ConvertHelper.appendIntString(new StringBuilder(), item.weight, "")}));
        }

    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one view type, so every row uses this layout.
        View view = LayoutInflater.from(context).
                inflate(R.layout.kz,parent,false);
        return new CheckInResultViewHolder(view);
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter.
     */
    public class CheckInResultViewHolder extends RecyclerView.ViewHolder {
        public final LMTextView dateText;
        public final ShapeImageView avatarView;
        public final LMTextView countText;

        public CheckInResultViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.csv);
            avatarView = itemView.findViewById(R.id.md);
            countText = itemView.findViewById(R.id.csz);
        }
    }
}
