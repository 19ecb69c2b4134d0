package audience;

import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;

/** Told when a user joins the room while the audience list is open. */
public interface AudienceCallback {
    void onJoinChatRoom(JoinChatRoomMsgContent msgContent);
}
