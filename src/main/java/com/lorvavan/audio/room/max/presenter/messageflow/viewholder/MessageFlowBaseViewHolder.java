/*
 * Base row holder for the message flow list: subclasses override bindData and call bindPerson to
 * fill person cards with the click listeners stored here.
 */
package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvirix.immsgmodel.BadgeInfo;

import messageflow.MessageItem;

import room.messageflow.view.MessageFlowPanel;
import room.messageflow.view.PersonCardView;

public abstract class MessageFlowBaseViewHolder extends RecyclerView.ViewHolder {
    public MessageFlowPanel listView;
    public MessageFlowPanel.OnListClickListener mOnListClickListener;
    /**
     * Listeners are read when bindPerson runs, so a card gets whatever values these fields hold at
     * that moment.
     */
    public MessageFlowPanel.OnListLongClickListener mOnListLongClickListener;

    public MessageFlowBaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bindPerson(int viewId, BadgeInfo badge) {
        PersonCardView personCard = this.itemView.findViewById(viewId);
        // A layout without the requested view is skipped silently.
        if (personCard != null) {
            personCard.setPersonBean(badge);
            personCard.setOnListClickListener(this.mOnListClickListener);
            personCard.setOnListLongClickListener(this.mOnListLongClickListener);
        }
    }

    public void bindData(MessageItem item) {
    }
}
