/*
 * Follows a message's sender when the follow button in a chat row is tapped. The tap hides the
 * button and marks the message as followed. It then goes from the fragment behind the row's list
 * listener to its host and follow presenter, reports the click, and starts an asynchronous follow
 * whose result goes to a FollowResultHandler.
 */
package app.messageflow.click;

import android.text.TextUtils;
import android.view.View;

import app.exposure.EventReporter;
import room.messageflow.view.MessageFlowFragment;
import app.follow.FollowActions;
import app.follow.FollowCallback;
import s0.FollowResultHandler;
import app.modules.ModuleHostDelegate;
import app.report.ui.ReportSource;

import com.lorvavan.audio.common.follow.user.FollowUserPresenter;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowChatViewHolder;
import com.lorvavan.audio.room.point.RoomOperatePoint;
import com.lorvavan.letter.message.rong.ChatFollowMsg;

public class FollowClickListener implements View.OnClickListener {

    public final MessageFlowChatViewHolder viewHolder;
    public final ChatFollowMsg followMsg;

    public FollowClickListener(MessageFlowChatViewHolder viewHolder, ChatFollowMsg followMsg) {
        super();
        this.viewHolder = viewHolder;
        this.followMsg = followMsg;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.mOnListClickListener != null) {
            // Hiding the button and setting the flag happen before any check below, so both stay
            // even when no follow request is sent.
            viewHolder.actionView.setVisibility(View.GONE);
            followMsg.setIsFollow(1);
            // The list listener must be a MessageFlowFragment; any other type fails this cast.
            MessageFlowFragment callback = (MessageFlowFragment) viewHolder.mOnListClickListener;
            if (followMsg != null && !TextUtils.isEmpty(followMsg.getsUid())) {
                ModuleHostDelegate roomHost = callback.presenter;
                if (roomHost != null) {
                    FollowUserPresenter presenter = roomHost.fragment.getFollowPresenter();
                    if (presenter != null) {
                        // Both reports go out before the request starts, so they count taps rather
                        // than completed follows.
                        RoomOperatePoint.report(callback.presenter.getRoomConfig(),
                                RoomOperatePoint.RoomOperateType.Room_Followed_Btn_Click);
                        EventReporter.reportFollow(followMsg.getsUid(), 1, ReportSource.ROOM_FOLLOWED_FOLLOW.getValue(), 1);
                        String uid = followMsg.getsUid();
                        FollowResultHandler resultHandler = new FollowResultHandler(callback, followMsg);
                        FollowActions.followUser(uid, new FollowCallback(presenter, uid, resultHandler));
                    }
                }
            }
        }
    }
}
