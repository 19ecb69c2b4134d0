package com.lorvavan.letter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import app.dispatch3.TaskInfo;
import app.media.EntryStore;
import app.media.SortableNode;
import app.util3.DeviceLocale;
import app.widget2.SlidingButtonView;

/**
 * The letters conversation list: one row per conversation of the store, with the sender's name,
 * the last message and the unread count. A row slides open to show its delete button; at most
 * one row is open, and a tap anywhere closes it first. Taps are handed to the listener as
 * JUMP_TO targets (system entry, followed or not-followed chat).
 */
public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgViewHolder>
        implements SlidingButtonView.SlidingButtonListener {

    public enum PAGE_TYPE {
        MAJOR
    }

    public enum JUMP_TO {
        TO_SYS,
        TO_SYS_ENTRY,
        TO_FOLLOW,
        TO_NOT_FOLLOW,
        TO_NOT_FOLLOW_ENTRY,
        TO_GROUP,
        TO_MY_LEGION_ENTRY
    }

    public interface MsgJumpListener {
        void handleJump(JUMP_TO jumpTo, int position);
    }

    public final Context context;
    public final EntryStore store;
    public final PAGE_TYPE pageType;
    public final MsgJumpListener listener;
    /** The row whose delete button is showing, if any. */
    public SlidingButtonView openItem;

    public MsgAdapter(Context context, EntryStore store, PAGE_TYPE pageType, MsgJumpListener listener) {
        this.context = context;
        this.store = store;
        this.pageType = pageType;
        this.listener = listener;
    }

    public boolean isMenuOpen() {
        return openItem != null && openItem.isOpen;
    }

    public boolean hasOpenMenu() {
        return isMenuOpen();
    }

    public void closeMenu() {
        SlidingButtonView item = openItem;
        openItem = null;
        if (item != null) {
            item.smoothScrollTo(DeviceLocale.isRtl() ? item.menuWidth : 0, 0);
            item.isOpen = false;
        }
    }

    @Override
    public int getItemCount() {
        return store == null ? 0 : store.size();
    }

    @NonNull
    @Override
    public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p05_msg_item, parent, false);
        return new MsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
        SortableNode node = store.get(position);
        TaskInfo info = node.info;
        holder.slider.listener = this;
        // The content fills the row, so the delete button starts off screen.
        holder.content.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
        holder.nameText.setText(info.nickname);
        holder.messageText.setText(TextUtils.isEmpty(info.lastMessage) ? info.content : info.lastMessage);
        if (info.count > 0) {
            holder.unreadText.setVisibility(View.VISIBLE);
            holder.unreadText.setText(info.count > 99 ? "99+" : String.valueOf(info.count));
        } else {
            holder.unreadText.setVisibility(View.GONE);
        }
        if (info.type == 2) {
            holder.content.setOnClickListener(new MsgSysEntryClickListener(this, holder));
        } else {
            holder.content.setOnClickListener(new MsgItemClickListener(this, holder, node));
        }
        holder.deleteButton.setClickable(true);
        holder.deleteButton.setOnClickListener(new MsgDeleteClickListener(this, holder, node));
    }

    public static class MsgViewHolder extends RecyclerView.ViewHolder {
        public final SlidingButtonView slider;
        public final View content;
        public final TextView nameText;
        public final TextView messageText;
        public final TextView unreadText;
        public final View deleteButton;

        public MsgViewHolder(@NonNull View itemView) {
            super(itemView);
            slider = (SlidingButtonView) itemView;
            content = itemView.findViewById(R.id.p05_msg_content);
            nameText = itemView.findViewById(R.id.p05_msg_name);
            messageText = itemView.findViewById(R.id.p05_msg_text);
            unreadText = itemView.findViewById(R.id.p05_msg_unread);
            deleteButton = itemView.findViewById(R.id.dcq);
        }
    }
}
