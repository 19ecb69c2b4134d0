package chat;

import session.ConversationList;

/** The private chat conversations, split into friends and strangers (and, as the list's controller, pinned and regular). */
public class ChatController extends app.chatlist.ChatController {
    public final ConversationList friendList = new ConversationList();
    public final ConversationList strangerList = new ConversationList();

    public boolean contains(String targetId) {
        return friendList.contains(1, targetId) || strangerList.contains(1, targetId);
    }
}
