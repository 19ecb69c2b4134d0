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

/**
 * The private-letter messages a chat room page hears while it is open.
 */
public interface ChatRoomMessageListener {
    void onUserBlock(UserBlockMessage message);

    void onMatchTaskSchedule(MatchTaskScheduleMsg msg);

    void onVideoChatCallSuccess(VideoChatCallSuccessMsg msg);

    void onTaskReceived(TaskInfo task, MessageRequest2 request);

    void onSessionMessage(MessageSession session);

    void onTaskUpdated(TaskInfo task, MessageRequest2 request);

    void onLetterSysMessage(LetterSysMsgContent content);

    void onRoomInviteGame(RoomInviteGameMessage message);

    void onChatFollow(ChatFollowMsg msg);

    void onRoomKickOut(RoomKickOutMessage message);

    void onRoomInvite(RoomInviteMessage message);
}
