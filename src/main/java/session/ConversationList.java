package session;

import android.text.TextUtils;

import java.util.ArrayList;

/** Conversations looked up by category and target id. */
public class ConversationList extends ArrayList<Conversation> {

    public boolean contains(int category, String targetId) {
        return find(category, targetId) != null;
    }

    public Conversation find(int category, String targetId) {
        for (Conversation conversation : this) {
            if (conversation != null && conversation.category == category && TextUtils.equals(conversation.targetId, targetId)) {
                return conversation;
            }
        }
        return null;
    }
}
