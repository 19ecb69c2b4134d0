/*
 * Shows a chat-row card with a header image, a follow badge, a title and a horizontal strip of
 * user avatars drawn by the nested UserCardAdapter. The constructor sets up the strip once, with a
 * horizontal LinearLayoutManager and a single adapter instance kept in the public adapter field.
 * bind only sets the time text. The adapter renders one avatar per string in its items list and
 * marks the slot at index visibleCount - 1 with a divider and a name view.
 */
package com.lorvavan.letter.view.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.view2.StatusBadgeView;

import app.bridge.ChatUtils;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import app.dispatch3.TaskInfo;

import app.topcard.ReportClickListener;

import app.widget.ServerImageView;
import app.widget.ShapeImageView;

public class TopUserCardViewHolder extends BaseViewHolder {

    public static final int VIEW_TYPE = 0;

    public final ServerImageView headerImage;
    public final StatusBadgeView followView;
    public final LMTextView titleText;

    public final UserCardAdapter adapter;

    public TopUserCardViewHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);

        headerImage = itemView.findViewById(R.id.rb);
        followView = itemView.findViewById(R.id.bap);
        titleText = itemView.findViewById(R.id.ctx);

        RecyclerView recyclerView = itemView.findViewById(R.id.ayw);
        // false keeps the horizontal order unreversed, so position 0 is laid out first.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new UserCardAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(ChatMessage item, int position, TaskInfo info) {

        ChatAdapter.bindTimeText(messageText, item);

    }

    public static class UserCardAdapter extends RecyclerView.Adapter {
        /**
         * visibleCount is both the initial capacity of items and the source of the one marked
         * index, visibleCount - 1.
         */
        public int visibleCount = 4;

        /**
         * Each string is passed to loadImage as the avatar source, and getItemCount returns the
         * list's size.
         */
        public List<String> items = new ArrayList<>(visibleCount);

        public String selectedId;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserItemViewHolder(ChatUtils.inflate(parent, R.layout.vf, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            UserItemViewHolder itemHolder = (UserItemViewHolder) holder;
            String item = items.get(position);

            itemHolder.avatarView.loadImage(item, R.drawable.ve, null);

            // With visibleCount 4, only position 3 gets showMore. Positions 0 to 2 and any
            // position from 4 on hide the divider and nameText. Both branches set visibility
            // because recycled holders move between positions.
            boolean showMore = (position == (visibleCount - 1));
            if (showMore) {
                itemHolder.divider.setVisibility(View.VISIBLE);
                itemHolder.nameText.setVisibility(View.VISIBLE);
            } else {
                itemHolder.divider.setVisibility(View.GONE);
                itemHolder.nameText.setVisibility(View.GONE);
            }

            // A new listener is created on each bind and captures this adapter, the current
            // position and the holder.
            itemHolder.itemView.setOnClickListener(new ReportClickListener(this, position, itemHolder));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class UserItemViewHolder extends RecyclerView.ViewHolder {

        public ShapeImageView avatarView;
        public View divider;
        public LMTextView nameText;

        public UserItemViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.apg);
            divider = itemView.findViewById(R.id.gs);
            nameText = itemView.findViewById(R.id.gt);
        }
    }
}
