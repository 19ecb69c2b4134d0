/*
 * Generic click handler for a message-flow chat row that needs only the view holder, acting when
 * its list click listener is set.
 */
package app.messageflow.click;

import android.view.View;

import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowChatViewHolder;
import com.lorvavan.live.utils.CommonsSDK;

import app.session4.SessionManager;

public class ViewHolderClickListener implements View.OnClickListener {
    public final MessageFlowChatViewHolder viewHolder;

    public ViewHolderClickListener(MessageFlowChatViewHolder viewHolder) {
        super();
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.mOnListClickListener != null) {
            // The current session is looked up but not used; the click call gets 0.
            SessionManager.instance.getSession();
            CommonsSDK.handleUserClick((long) 0);
        }
    }
}
