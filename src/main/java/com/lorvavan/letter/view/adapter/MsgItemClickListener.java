/*
 * Routes a tap on a conversation row to MsgFragment.handleJump, picking the target from the node's
 * type and whether its uid is followed. If a swipe menu is open, the tap only closes it.
 */
package com.lorvavan.letter.view.adapter;

import app.media.SortableNode;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch3.TaskInfo;
import session.FollowUtils;

import com.lorvavan.letter.view.fragment.MsgFragment;

public class MsgItemClickListener implements View.OnClickListener {

    public final MsgAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final SortableNode item;

    public MsgItemClickListener(MsgAdapter adapter, RecyclerView.ViewHolder holder, SortableNode item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.isMenuOpen()) {
            adapter.closeMenu();
        } else {
            // A holder whose row was removed or is not yet laid out reports NO_POSITION, and the
            // tap is ignored.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                TaskInfo info = item.info;
                int type = info.type;
                // Type 2 goes to TO_SYS. Type 1 goes to TO_FOLLOW when the uid is followed and to
                // TO_NOT_FOLLOW otherwise. Any other type causes no jump.
                if (type == 2) {
                    ((MsgFragment) adapter.listener).handleJump(MsgAdapter.JUMP_TO.TO_SYS, position);
                } else if (type == 1 && FollowUtils.isFollowed(info.uid)) {
                    ((MsgFragment) adapter.listener).handleJump(MsgAdapter.JUMP_TO.TO_FOLLOW, position);
                } else {
                    TaskInfo current = item.info;
                    if (current.type == 1 && !FollowUtils.isFollowed(current.uid)) {
                        ((MsgFragment) adapter.listener).handleJump(MsgAdapter.JUMP_TO.TO_NOT_FOLLOW, position);
                    }
                }
            }
        }
    }
}
