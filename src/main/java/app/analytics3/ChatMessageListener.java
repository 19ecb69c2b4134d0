/*
 * Declares the callbacks that a chat message receiver implements, one per kind of incoming event:
 * game and room invites, follows, match schedules, kick-outs, blocks, system messages, successful
 * video calls, user joins and updates, and general message sessions. Each method takes the
 * already-typed message object, so a dispatcher has to pick the method that matches the message
 * type before calling.
 */
package app.analytics3;

import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;
import app.dispatch3.TaskInfo;
import app.link2.MessageSession;
import app.request6.MessageRequest2;

public interface ChatMessageListener {
    void onGameInvite(RoomInviteGameMessage roomInviteGameMessage);

    void onFollowMessage(ChatFollowMsg chatFollowMsg);

    void onMatchTaskSchedule(MatchTaskScheduleMsg matchTaskScheduleMsg);

    void onMessageReceived(MessageSession messageSession);

    void onRoomInvite(RoomInviteMessage roomInviteMessage);

    void onRoomKickOut(RoomKickOutMessage roomKickOutMessage);

    void onSystemMessage(LetterSysMsgContent letterSysMsgContent);

    void onUserBlocked(UserBlockMessage userBlockMessage);

    /**
     * The join and update events both carry a TaskInfo together with the MessageRequest2 it
     * relates to, rather than a single message object.
     */
    void onUserJoined(TaskInfo taskInfo, MessageRequest2 messageRequest2);

    void onUserUpdated(TaskInfo taskInfo, MessageRequest2 messageRequest2);

    void onVideoChatCallSuccess(VideoChatCallSuccessMsg videoChatCallSuccessMsg);
}
