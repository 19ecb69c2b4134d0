/*
 * Binds TextState entries to the rows of one card's inner list: an image from currentText, a label
 * from targetText, an optional badge, and a click handler built from this adapter, the entry and
 * the value 1. Its items and listener are assigned by EntranceCardAdapter rather than passed in.
 */
package com.app.entrancelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import listener.EntranceItemClickListener;

import java.util.ArrayList;
import java.util.List;

import app.model5.TextState;

import app.session4.SessionManager;

public class EntranceItemAdapter extends RecyclerView.Adapter {


    public final Context context;

    public List<TextState> items = new ArrayList<>();
    public EntranceCardAdapter.EntranceCardListener listener;

 
    public EntranceItemAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (items != null && items.size() >= position) {
            // Stable ids are the entry's hashCode, so entries with equal hash codes share an id.
            return items.get(position).hashCode();
        }
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        NewEntranceItemViewHolder holder = (NewEntranceItemViewHolder) viewHolder;
        TextState item = items.get(position);
        holder.avatarView.setImageResId(item.currentText);
        holder.nameView.setAppText(item.targetText);

        // The badge is only shown for entries of type 3 that are flagged visible
        if (item.index == 3 && item.visible) {
            // VIP status is read at bind time, so a change shows only after the row is rebound.
            holder.iconView.setImageResource(SessionManager.instance.getSession().isVip() ? R.drawable.vf : R.drawable.vg);
            holder.badgeLayout.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so without hiding it here a row once bound with a badge would
            // keep it for an entry without one.
            holder.badgeLayout.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind, so a recycled row never clicks
        // through to its previous entry.
        holder.rootLayout.setOnClickListener(new EntranceItemClickListener(this, item, 1));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewEntranceItemViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.mb, parent, false));
    }

  
}
