/*
 * Base for the gift grid holders. It keeps the handler passed at construction, carries position,
 * listener and itemType fields for callers to assign, and declares the bind that subclasses
 * implement.
 */
package com.lorvavan.letter.gift.viewholder;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.letter.gift.ChatGiftTabFragment;

public abstract class BaseChatGiftViewHolder extends RecyclerView.ViewHolder {

    public int position;
    public Handler handler;
    public GiftListener listener;

    public BaseChatGiftViewHolder(@NonNull View itemView, Handler handler) {
        super(itemView);
        this.handler = handler;
    }

    public abstract void bind(ChatGiftTabFragment.GiftTabItem tabItem, int position);

    public int itemType;

    /**
     * GiftListener declares no methods; the UI holder casts it to a concrete type to reach the
     * panel fragment.
     */
    public interface GiftListener {
    }

}
