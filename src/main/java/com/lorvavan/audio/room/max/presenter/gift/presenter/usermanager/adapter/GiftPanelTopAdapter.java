/*
 * Shows a row of gift recipients, each with an avatar, a label and a selection indicator, from a
 * list that callers fill directly. Each bind attaches a SelectToggleListener for that row, which
 * flips the item's selected flag and reports back through the listener held here. The label text
 * comes from a pattern built from two bytes at bind time and shows the item's count plus one.
 */
package com.lorvavan.audio.room.max.presenter.gift.presenter.usermanager.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.ChatUtils;
import app.whisper.model2.WhisperPayload;
import app.widget.ServerImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.giftpanel.GiftPanelTopItemListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GiftPanelTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and mutable: callers add or remove entries and must notify the adapter themselves,
     * because getItemCount and onBindViewHolder both read this list directly.
     */
    public final List<WhisperPayload> items = new ArrayList();
    /**
     * May be null; SelectToggleListener checks for null before calling back through it.
     */
    public GiftPanelTopItemListener listener;

    public GiftPanelTopAdapter(GiftPanelTopItemListener listener) {
        this.listener = listener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        return new MyViewHolder(ChatUtils.inflate(parent, R.layout.pg, parent, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @SuppressLint("DefaultLocale")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        WhisperPayload sendGiftUser = this.items.get(position);
        // Read once so that the label and the indicator show the same selection state.
        boolean isSelected = sendGiftUser.selected;
        viewHolder.avatar.loadUrlWithPlaceholder(sendGiftUser.url, R.drawable.uy);
        viewHolder.label.setSelected(isSelected);
        LMTextView label = viewHolder.label;
        // XOR-decode the format string
        byte[] bs = {-124, -114};
        byte[] key = {-95, -22};
        int index = 0;
        int keyIndex = 0;
        // Repeating-key XOR done in place: keyIndex wraps to 0 once it reaches the key length of
        // 2, and the result is read as UTF-8 to form the format pattern.
        while (index < 2) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The argument is count + 1, so an item with count 0 is formatted with 1.
        label.setAppText(String.format(new String(bs, charset), Integer.valueOf(sendGiftUser.count + 1)));
        // 8 is View.GONE and 0 is View.VISIBLE; both branches set the visibility, so a recycled
        // row never keeps the previous item's state.
        if (!sendGiftUser.visible) {
            viewHolder.label.setVisibility(8);
        } else {
            viewHolder.label.setVisibility(0);
        }
        viewHolder.indicator.setSelected(isSelected);
        // A new listener is attached on every bind. It holds this item and the position it was
        // bound at, and it refreshes that position when clicked.
        viewHolder.itemView.setOnClickListener(new SelectToggleListener(this, sendGiftUser, position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ServerImageView avatar;
        public View indicator;
        public LMTextView label;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.avatar = (ServerImageView) itemView.findViewById(R.id.cqi);
            this.indicator = itemView.findViewById(R.id.cqn);
            this.label = (LMTextView) itemView.findViewById(R.id.cqj);
        }
    }
}
