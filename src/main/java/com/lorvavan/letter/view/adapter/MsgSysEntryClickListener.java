/*
 * Opens the system-message entry. The first tap closes an open swipe menu; otherwise, if the
 * holder still has a position, MsgFragment jumps to TO_SYS_ENTRY with that position.
 */
package com.lorvavan.letter.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.letter.view.fragment.MsgFragment;

public class MsgSysEntryClickListener implements View.OnClickListener {

    public final MsgAdapter adapter;
    public final MsgAdapter.MsgViewHolder holder;

    public MsgSysEntryClickListener(MsgAdapter adapter, MsgAdapter.MsgViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.isMenuOpen()) {
            adapter.closeMenu();
        } else {
            // NO_POSITION means the row was removed or is not laid out, so no jump is made.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                ((MsgFragment) adapter.listener).handleJump(MsgAdapter.JUMP_TO.TO_SYS_ENTRY, position);
            }
        }
    }
}
