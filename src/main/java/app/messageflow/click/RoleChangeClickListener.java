/*
 * Click handler for a user role change notice in a message-flow chat row, running only when the
 * view holder has a list click listener set.
 */
package app.messageflow.click;

import android.view.View;

import com.galvatix.video.chat.msgcontent.audio.RoomUserRoleManagerMsg;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowChatViewHolder;
import com.lorvavan.live.utils.CommonsSDK;

public class RoleChangeClickListener implements View.OnClickListener {

    public final RoomUserRoleManagerMsg msg;
    public final MessageFlowChatViewHolder viewHolder;

    public RoleChangeClickListener(MessageFlowChatViewHolder viewHolder, RoomUserRoleManagerMsg msg) {
        super();
        this.viewHolder = viewHolder;
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.mOnListClickListener != null) {
            // The user id getter's result is not kept; handleUserClick always gets 0.
            msg.getUserId();
            CommonsSDK.handleUserClick((long) 0);
        }
    }
}
