/*
 * Click listener bound to one invite-list view holder and the adapter's item listener. A click
 * returns at once when no item listener is set; otherwise it reads the holder's adapter position.
 */
package com.lorvavan.audio.room.max.presenter.beam.invite;

import android.view.View;

import java.util.Objects;

public class HolderClickListener implements View.OnClickListener {
    public final RoomNortaRenAdapter.InviteViewHolder holder;
    public final RoomNortaRenAdapter.OnItemListener listener;

    public HolderClickListener(RoomNortaRenAdapter.InviteViewHolder holder, RoomNortaRenAdapter.OnItemListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        holder.getAdapterPosition();
        Objects.requireNonNull(listener);
    }
}
