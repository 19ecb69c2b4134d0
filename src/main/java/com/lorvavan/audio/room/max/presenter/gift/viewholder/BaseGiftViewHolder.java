/*
 * Base holder for gift cells that carries the state shared between the adapter and the panel: a
 * handler for posted work, two callbacks, the chosen count and the selected position. These fields
 * are assigned from outside the holder. Subclasses must implement bind, while onCountChanged and
 * refresh do nothing unless overridden.
 */
package com.lorvavan.audio.room.max.presenter.gift.viewholder;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.room.max.presenter.gift.GiftTabFragment;

public abstract class BaseGiftViewHolder extends RecyclerView.ViewHolder {
    public BaseGiftViewHolder.AdapterCallback adapterCallback;
    /**
     * The click handler in BaseGiftUIViewHolder reads count and selectedPosition when a click
     * happens, not when the cell is bound.
     */
    public int count;
    public Handler handler;
    public BaseGiftViewHolder.PanelCallback panelCallback;
    public int selectedPosition;

    public interface AdapterCallback {
    }

    public interface PanelCallback {
    }

    public abstract void bind(GiftTabFragment.GiftItem giftItem, int i);

    public BaseGiftViewHolder(@NonNull View itemView, Handler handler) {
        super(itemView);
        this.handler = handler;
    }

    public void onCountChanged(GiftTabFragment.GiftItem data) {
    }

    public void refresh(GiftTabFragment.GiftItem data) {
    }
}
