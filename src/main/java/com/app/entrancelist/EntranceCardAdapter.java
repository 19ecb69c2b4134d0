/*
 * Drives an outer list where each row shows an ItemGroup's title and an inner list of its items,
 * drawn by a nested EntranceItemAdapter that the row's holder keeps. Callers fill cards and set
 * listener before rows bind; the listener reaches a nested adapter only when that adapter is first
 * created for a holder.
 */
package com.app.entrancelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import app.model5.ItemGroup;

public class EntranceCardAdapter extends RecyclerView.Adapter {

    /**
     * Declares no methods; it is only handed through to EntranceItemAdapter.
     */
    public interface EntranceCardListener {
       
    }

    public final Context context;

    public List<ItemGroup> cards = new ArrayList<>();
    public EntranceCardListener listener;

 
    public EntranceCardAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        if (cards != null && cards.size() > 0) {
            return cards.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (cards != null && cards.size() >= position) {
            // Ids come from the group's hashCode, so two groups with equal hash codes report the
            // same stable id.
            return cards.get(position).hashCode();
        }
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        EntranceCardViewHolder holder = (EntranceCardViewHolder) viewHolder;
        ItemGroup group = cards.get(position);
        holder.titleView.setAppText(group.titleRes);

        // The nested adapter is created once per holder and reused on rebinding
        if (holder.itemAdapter == null) {
            holder.itemAdapter = new EntranceItemAdapter(context);
            holder.itemAdapter.listener = listener;
        }
        holder.itemAdapter.items = group.items;
        // Setting the adapter again makes the inner list rebuild its rows from the new items,
        // since the assignment above sends no change notification.
        holder.recyclerView.setAdapter(holder.itemAdapter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntranceCardViewHolder(context,
                LayoutInflater.from(context)
                        .inflate(R.layout.mo, parent, false));
    }

  
}
