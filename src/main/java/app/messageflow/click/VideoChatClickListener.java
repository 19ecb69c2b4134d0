/*
 * Click handler for a video chat row in the message flow, acting only when its video chat view
 * holder has a list click listener set.
 */
package app.messageflow.click;

import android.view.View;

import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowVideoChatViewHolder;
import com.lorvavan.live.utils.CommonsSDK;

public class VideoChatClickListener implements View.OnClickListener {

    public final ChatMsgContent content;
    public final MessageFlowVideoChatViewHolder viewHolder;

    public VideoChatClickListener(MessageFlowVideoChatViewHolder viewHolder, ChatMsgContent content) {
        super();
        this.viewHolder = viewHolder;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.mOnListClickListener != null) {
            // The @-user id is fetched but its value is not kept; handleUserClick always gets 0.
            content.getAtUserId();
            CommonsSDK.handleUserClick((long) 0);
        }
    }
}
