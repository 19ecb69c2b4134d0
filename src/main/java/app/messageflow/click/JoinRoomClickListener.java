/*
 * Click handler for a join-room notice in a message-flow chat row, acting only when the row's view
 * holder has a list click listener set.
 */
package app.messageflow.click;

import android.view.View;

import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowChatViewHolder;
import com.lorvavan.live.utils.CommonsSDK;

public class JoinRoomClickListener implements View.OnClickListener {

    public final JoinChatRoomMsgContent content;
    public final MessageFlowChatViewHolder viewHolder;

    public JoinRoomClickListener(MessageFlowChatViewHolder viewHolder, JoinChatRoomMsgContent content) {
        this.viewHolder = viewHolder;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.mOnListClickListener != null) {
            // The joining user's uid is fetched but not kept; handleUserClick always gets 0.
            content.getUid();
            CommonsSDK.handleUserClick((long) 0);
        }
    }
}
