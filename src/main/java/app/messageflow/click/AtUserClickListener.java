/*
 * Click handler for an @-mention in a message-flow chat row, acting only when the row's view
 * holder has a list click listener set.
 */
package app.messageflow.click;

import android.view.View;

import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowChatViewHolder;
import com.lorvavan.live.utils.CommonsSDK;

public class AtUserClickListener implements View.OnClickListener {

    public final ChatMsgContent content;
    public final MessageFlowChatViewHolder viewHolder;

    public AtUserClickListener(MessageFlowChatViewHolder viewHolder, ChatMsgContent content) {
        super();
        this.viewHolder = viewHolder;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.mOnListClickListener != null) {
            // The id getter's result is not kept; handleUserClick always gets 0.
            content.getAtUserId();
            CommonsSDK.handleUserClick((long) 0);
        }
    }
}
