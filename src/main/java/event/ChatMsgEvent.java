package event;

import com.galvatix.video.chat.msgcontent.ChatMsgContent;

/** A chat line that arrived in a live room, posted on the message bus for the room's screens. */
public class ChatMsgEvent {

    public final String roomId;
    public final ChatMsgContent content;

    public ChatMsgEvent(String roomId, ChatMsgContent content) {
        this.roomId = roomId;
        this.content = content;
    }
}
